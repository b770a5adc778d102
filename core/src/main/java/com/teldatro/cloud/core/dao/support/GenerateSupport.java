/*
 * Builds parameterized delete and update statements by string concatenation and returns the SQL
 * with its bound values in placeholder order.
 */
package com.teldatro.cloud.core.dao.support;

import com.teldatro.cloud.core.kit.StrKit;
import com.teldatro.cloud.core.plugin.activerecord.MM;

import java.util.Iterator;
import java.util.Set;

/**
 * @Description 使用MM生成删除和更新的SQL , 避免了此操作使用POJO
 */
public class GenerateSupport {
	
	static final String DefaultPrimaryKey="id";
	
	public static SqlParameter GenerateDeleteSql(String tableName  ,String primaryKey, Object idValue )
	{
		StringBuffer sql = new StringBuffer();
		SqlParameter sp = new SqlParameter();
		sql.append("delete from");
		sql.append(" "+tableName+"  " ) ;
		sql.append(" where ");
		sql.append(" "+primaryKey+"  ");
		sql.append("=?");		
		sp.setSql(sql.toString());
		sp.addParemeter(idValue);
		return sp;
	}
	 
	public static SqlParameter GenerateUpDateSql( String tableName  ,String primaryKey ,MM mm )
	{
		StringBuffer sql = new StringBuffer();		
		SqlParameter sp=new SqlParameter();
		sql.append("update ");
		sql.append(" "+tableName+"  " );
		sql.append(" set " );
		Set<String> columns = mm.keySet();
		Iterator<String> it = columns.iterator();
		
		while(it.hasNext()){
			Object myfield = it.next();		
			// Key columns, both the given primaryKey and the literal id, are left out of the set
			// clause.
			if(myfield.equals(primaryKey)||myfield.equals(DefaultPrimaryKey))
			{
				continue;
			}
			sql.append(" ").append(myfield).append(" = ").append("?").append(",");
			sp.addParemeter(mm.get(myfield));
		}
		// If every key was skipped there is no comma, so lastIndexOf returns -1 and deleteCharAt
		// throws StringIndexOutOfBoundsException.
		sql.deleteCharAt(sql.lastIndexOf(","));//删除最后一个逗号
		// With keys id=5 and name=a and primaryKey id, the result sets name = ? and then where id
		// =?, binding a and then 5. Without a key value, where 1=2 updates no row.
		if(StrKit.notNull(mm.get(primaryKey)))
		{
			sql.append("  where ");
			sql.append(primaryKey);
			sql.append(" =?	");
			sp.addParemeter( mm.get(primaryKey));
		}
		else{
			sql.append(" where 1=2");
		}		
		sp.setSql(sql.toString());
		return sp;		
	}
}
