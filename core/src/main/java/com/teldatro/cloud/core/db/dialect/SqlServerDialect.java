/*
 * Wraps a query for SQL Server paging, using TOP for the upper bound and row_number for the lower
 * bound.
 */
package com.teldatro.cloud.core.db.dialect;

/**
 * SqlServer数据库分页
 * <p>Title:SqlServerDialect</p>
 */
public class SqlServerDialect extends Dialect {

	@Override
	public String paginate(String sql, int pageNumber, int pageSize) {
		pageSize = pageSize > 0 ? pageSize : defaultPageSize;
		int start = pageNumber>0 ?(pageNumber - 1) * pageSize : 0;
        int end = start + pageSize;
		StringBuffer sb = new StringBuffer();
		// Page 2 of size 10 gives TOP 20 and keeps temprownumber above 10. The sql text follows
		// "TOP n tempcolumn=0,", so it must begin with the select list rather than SELECT.
		sb.append("SELECT * FROM ( SELECT row_number() over (order by tempcolumn) temprownumber, * FROM ")
		.append(" ( SELECT TOP ")
		.append(end)
		.append(" tempcolumn=0,")
		.append(sql)
		.append(" ")
		.append(")vip)mvp where temprownumber>")
		.append(start);
		return sb.toString();
	}

}
