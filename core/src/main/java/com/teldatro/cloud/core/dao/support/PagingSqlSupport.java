/*
 * Wraps a query for paging and derives a count query from it, choosing the paging syntax by
 * matching the configured database type string.
 */
package com.teldatro.cloud.core.dao.support;

import com.teldatro.cloud.core.exception.ext.ErrorCode;
import com.teldatro.cloud.core.exception.ext.PagingSqlException;

/**
 * 分页辅助类
 */
public class PagingSqlSupport {
	
	
	public static final int defaultPageSize = 50;
	
	private static final String MYSQL = "mysql";
	private static final String ORACLE = "oracle";
	
	private String dataBaseType;
	
	public PagingSqlSupport() {
		super();
	}
	
	public PagingSqlSupport(String dataBaseType) {
		super();
		this.dataBaseType = dataBaseType;
	}


	public String getDataBaseType() {
		return dataBaseType;
	}

	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}
	
	/**
	 * 获得求总数的sql语句
	 * @param sql 查询sql
	 * @return
	 */
	public String getCountSql(String sql) {
		
		StringBuffer sb = new StringBuffer();
		// The count query keeps the original text from its first FROM in any case, so a FROM
		// inside the select list moves the cut, and a query without FROM makes substring throw.
		sb.append("SELECT COUNT(1) AS RECORDS ");
		//从"FROM"开始截取
		sb.append(sql.substring(sql.toUpperCase().indexOf("FROM")));
		
		//返回结果
		return sb.toString();
	}
	
	/**
	 * 获得分页查询的sql语句，暂时支持oracle和mysql
	 * @param sql 查询sql
	 * @param pageNumber 页数
	 * @param pageSize 页尺寸
	 * @return
	 */
	public String getPagingSql(String sql , int pageNumber , int pageSize){
		
		// A page size of zero or less falls back to 50.
		pageSize = pageSize > 0 ? pageSize : defaultPageSize;
		
		// Pages are 1-based: page 3 of size 20 gives start 40 and end 60. A pageNumber of 0 or
		// less gives the first page.
		int start = (pageNumber > 0 ? (pageNumber - 1) * pageSize  : 0);
		int end = (start + pageSize);
		
		StringBuffer sb = new StringBuffer();
		
		
		// The type is matched as a lower-case substring, and oracle is checked first. A null type,
		// as the no-arg constructor leaves it, throws NullPointerException.
		if ( dataBaseType.toLowerCase().indexOf(ORACLE) >= 0 ) {
			sb.append("SELECT * FROM (SELECT ROWNUM RN, res.* FROM (");
			sb.append(sql);
			// For start 40 and end 60, ROWNUM caps the inner result at 60 rows and RN > 40 keeps
			// rows 41 to 60.
			sb.append(") res WHERE ROWNUM <=");
			sb.append(end);
			sb.append(") WHERE RN >");
			sb.append(start);
			
			return sb.toString();
			
		} else if ( dataBaseType.toLowerCase().indexOf(MYSQL) >= 0 ) {
			sb.append(sql);
			// MySQL takes the offset and then the count, so page 3 of size 20 gives LIMIT 40 , 20.
			sb.append(" LIMIT ");
			sb.append(start);
			sb.append(" , ");
			sb.append(pageSize);

			return sb.toString();
			
		}
		else
		{
			throw new PagingSqlException(ErrorCode.PAGING_SQL_UNKNOWN_DB_TYPE,"Unknown type of database!");
			 
		}
		 
	}
}
