/*
 * Contract for fetching a parsed SqlEntity by its dotted SQL id.
 */
package com.teldatro.cloud.core.plugin.cocosql;

public interface SqlLoader {

	public abstract SqlEntity getSQL(String sqlId);

	public abstract SqlEntity getSQL(String sqlId, String key, int cachelevel);

}
