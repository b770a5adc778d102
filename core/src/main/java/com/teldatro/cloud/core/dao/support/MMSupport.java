/*
 * Builds an insert statement that takes the mm argument's keys as columns and their values as
 * bound parameters, and writes a generated key back under id.
 */
package com.teldatro.cloud.core.dao.support;

import com.teldatro.cloud.core.plugin.activerecord.MM;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * @Description 基本的数据库操作支持 为MM对象提供支持
 */
public class MMSupport {

	static final String DefaultPrimaryKey="id";
	
	public static SqlParameter InsertSqlByMM(String tableName,MM mm){

		StringBuffer sql=new StringBuffer();
		SqlParameter sp=new SqlParameter();
		sql.append("insert into ");
		sql.append(" "+tableName+" " );
		sql.append(" (");
		Set<String> columns = mm.keySet();
		Iterator<String> it = columns.iterator();
		
		while(it.hasNext()){
			Object myfield = it.next();		
			sql.append(" ").append(myfield).append(" ").append(",");
			sp.addParemeter(mm.get(myfield));
		}			
		// An mm with no keys leaves no comma here, so deleteCharAt(-1) throws.
		sql.deleteCharAt(sql.lastIndexOf(","));//删除最后一个逗号
		sql.append(")");
		sql.append(" values(");
		// The same key set is iterated again, so the number of placeholders matches the parameter
		// list added in the first loop.
		it = columns.iterator();
		while(it.hasNext()){
			Object val=mm.get(it.next());
			if(val instanceof Date)
			{
				sql.append("?");
			}
			else
			{
				sql.append("?");
			}
			sql.append(","); 
		} 
		sql.deleteCharAt(sql.lastIndexOf(","));//删除最后一个逗号
		sql.append(") ");
		sp.setSql(sql.toString());
		return sp;
	}
	
	public static void setMMGeneratedKey(MM mm,Object generatedKey)
	{
		mm.set(DefaultPrimaryKey, generatedKey);
	}
}
