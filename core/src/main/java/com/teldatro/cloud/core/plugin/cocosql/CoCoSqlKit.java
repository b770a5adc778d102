/*
 * Static shortcut that looks up SQL through the shared classpath loader.
 */
package com.teldatro.cloud.core.plugin.cocosql;

public class CoCoSqlKit {

	private static SqlLoader loader = CoCoSqlClasspathLoader.create();
	
	public static SqlEntity getSqlEntity(String sqlId){
		return loader.getSQL(sqlId);
	}
}
