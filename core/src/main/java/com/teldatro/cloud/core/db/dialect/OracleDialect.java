package com.teldatro.cloud.core.db.dialect;

/**
 * <p>Title:OracleDialect</p>
 * <p>Description: Oracle数据库分页 </p>
 */
public class OracleDialect extends Dialect{

	/**
	 * <p>Title: SELECT * FROM (SELECT ROWNUM RN, res.* FROM (sql) res WHERE ROWNUM &lt;=20) WHERE RN >10</p>
	 * @param sql
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	@Override
	public String paginate(String sql, int pageNumber, int pageSize) {
		pageSize = pageSize > 0 ? pageSize : defaultPageSize;
		// Rows count from 1. Page 2 of size 10 gives start 10 and end 20, keeping ROWNUM <= 20 and
		// RN > 10, so rows 11 to 20. A pageNumber of 0 or below gives the first page.
		int start = pageNumber>0 ?(pageNumber - 1) * pageSize : 0;
        int end = start + pageSize;
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM (SELECT ROWNUM RN, res.* FROM (");
		sb.append(sql);
		sb.append(") res WHERE ROWNUM <=");
		sb.append(end);
		sb.append(") WHERE RN >");
		sb.append(start);		
		return sb.toString();
	}

}
