/*
 * Wraps a Spring JdbcTemplate and a DataSource, both injected through setters before use, into one
 * DAO that runs SQL against MM maps or bean classes. Writes go through execute, executeReturnId or
 * batchInsert, which bind each parameter by its Java type. Reads hand rows to baseMapper (column
 * label to MM entry), BeanPropertyRowMapper or a single-column mapper, and return the first row, a
 * list or null. GenerateSupport, MMSupport and PoJoSupport build the insert, update and delete
 * SQL, and PagingSqlSupport builds the paging SQL from the JDBC driver name. Many methods log the
 * statement with its values spliced in by getExecuteSql, and the public write methods wrap any
 * failure in a DaoException carrying an ErrorCode.
 */
package com.teldatro.cloud.core.dao;

import com.teldatro.cloud.core.annotation.Id;
import com.teldatro.cloud.core.dao.support.GenerateSupport;
import com.teldatro.cloud.core.dao.support.MMSupport;
import com.teldatro.cloud.core.dao.support.PagingSqlSupport;
import com.teldatro.cloud.core.dao.support.PoJoSupport;
import com.teldatro.cloud.core.dao.support.SqlParameter;
import com.teldatro.cloud.core.exception.ext.DaoException;
import com.teldatro.cloud.core.exception.ext.ErrorCode;
import com.teldatro.cloud.core.kit.LogKit;
import com.teldatro.cloud.core.plugin.activerecord.MM;
import com.teldatro.cloud.core.plugin.activerecord.Page;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * 数据库操作 Dao
 * 
 */
public class CoCoDao {

	// spring的JDBC操作实现类
	private JdbcTemplate jt;
	
	/**
	 * Used only by the paginate overloads, to open a connection and read the driver name that
	 * picks the paging SQL; the queries themselves run through jt.
	 */
	private DataSource dataSource;
	
	/**
	 * Constant read by the static accessor isIsshowsql.
	 */
	private static final boolean isshowSql = true;
	
	/**
	 * Turns one row into an MM keyed by each column's label, so an alias such as "select name as
	 * n" is stored under n; values are what the driver returns from getObject, with no conversion.
	 */
	protected class baseMapper implements RowMapper {

		public MM mapRow(ResultSet rs, int rowNum) throws SQLException {
			MM mm =  new MM();
			ResultSetMetaData rsm = rs.getMetaData();
			int columnCount  = rsm.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				String columnName = rsm.getColumnLabel(i);
				mm.set(columnName, rs.getObject(i));
			}
			return mm;
		}

	}
	
	/**
	 * Turns one row into a plain List of column values in select order, reading JDBC columns from
	 * 1 to the column count.
	 */
	protected class objMapper implements RowMapper {

		public List mapRow(ResultSet rs, int rowNum) throws SQLException {
			List result =  new ArrayList();
			ResultSetMetaData rsm = rs.getMetaData();
			int columnCount  = rsm.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				result.add(rs.getObject(i));
			}
			return result;
		}

	}
	
	/**
	 * 空数组变量 参数类型
	 */
	static final Object[] NULL_PARA_ARRAY = new Object[0];
	/**
	 * 默认主键
	 */
	static final String DefaultPrimaryKey = "id";
	/**
	 * Batch size that batch passes on when the caller gives zero or a negative number.
	 */
	static final int DefaultBatchSize = 50;
	/**
	 * Map keys under which executeReturnId hands the generated key and the affected-row count back
	 * to save.
	 */
	static final String GENERATEDKEY = "GeneratedKey";
	static final String RESULT = "result";
		
	/**
	 * 删除一条记录
	 * 
	 * @param tableName
	 * @param idValue
	 * @return
	 */
	public int delete(String tableName, Object idValue) throws DaoException{
		// Delegates with DefaultPrimaryKey, so the row is located by an "id" column.
		return delete(tableName, DefaultPrimaryKey, idValue);
	}
	
	/**
	 * 删除一条记录
	 * 
	 * @param tableName
	 * @param primaryKey
	 * @param idValue
	 * @return
	 */
	public int delete(String tableName, String primaryKey, Object idValue) throws DaoException{
		try {
			// GenerateSupport builds the DELETE text and its values; any exception from building
			// or running it is rethrown as DaoException with DAO_DELETE and the cause's message
			// appended.
			SqlParameter sp = GenerateSupport.GenerateDeleteSql(tableName, primaryKey, idValue);
			return execute(sp.getSql(),sp.getParameters());
		} catch (Exception e) {
			throw new DaoException(ErrorCode.DAO_DELETE,"执行 delete 操作发生异常"+e.getMessage());
		}
	}
	
	/**
	 * 通过MM 更新一条记录
	 * 
	 * @param tableName
	 * @param mm
	 * @return
	 */
	public int update(String tableName,MM mm) {
		// Delegates with DefaultPrimaryKey as the key column.
		return update(tableName, DefaultPrimaryKey, mm);
	}
	
	
	/**
	 * 通过MM 更新一条记录
	 * 
	 * @param tableName
	 * @param primaryKey
	 * @param mm
	 * @return
	 */
	public int update(String tableName,String primaryKey,MM mm) {
		try {
			// GenerateUpDateSql turns the MM entries and the key column into UPDATE text plus
			// values; the result is the driver's affected-row count, so 0 means no row matched.
			SqlParameter sp = GenerateSupport.GenerateUpDateSql(tableName, primaryKey, mm);
			return execute(sp.getSql(),sp.getParameters());
		} catch (Exception e) {
			throw new DaoException(ErrorCode.DAO_UPDATE,"执行 update 操作发生异常"+e.getMessage());
		}
	}
	
	/**
	 * 通过objectPoJo 更新一条记录
	 * 
	 * @param tableName
	 * @param entity
	 * @return
	 */
	public int updatePoJo(String tableName,Object entity) {
		try {
			// PoJoSupport derives the UPDATE from the entity; failures surface as DaoException
			// with DAO_UPDATE, the same as the MM path.
			SqlParameter sp = PoJoSupport.UpdateSqlByPoJo(tableName, entity);
			return execute(sp.getSql(),sp.getParameters());
		} catch (Exception e) {
			throw new DaoException(ErrorCode.DAO_UPDATE,"执行 update 操作发生异常"+e.getMessage());
		}
	}
	
	/**
	 * 执行一个 DML 更新操作
	 * 
	 * @param sql
	 * @return
	 */
	public int update(String sql){
		// Passing the shared empty array keeps the varargs non-null, so execute binds nothing.
		return update(sql,NULL_PARA_ARRAY);
	}
	
	/**
	 * 执行一个 DML 更新操作
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 */
	public int update(String sql,Object... paras) {
		try {
			// The statement runs exactly as given, with the values bound in marker order.
			return execute(sql,paras);
		} catch (Exception e) {
			throw new DaoException(ErrorCode.DAO_UPDATE,"执行 DML操作发生异常"+e.getMessage());
		}
	}
	
	/**
	 * 查询结果合并到一个 Object 中
	 * 
	 * @param tableName
	 * @param idValue
	 * @return
	 */
	public <T> T findObjById(String tableName,Object idValue,Class<T> clazz) {
		Object primaryKey = null;
		Object[] paras = { idValue };
		// Only fields declared on clazz itself are scanned, not inherited ones, and the first
		// field carrying @Id supplies its value() as the key column; for example, a value of
		// user_id gives "where user_id=?".
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			Id myId = field.getAnnotation(Id.class);
		    if (myId != null) {
		    	primaryKey = myId.value();
		    	break;
		    }
		}
		// With no @Id field, the column falls back to id.
		primaryKey = primaryKey == null ? DefaultPrimaryKey : primaryKey;
	    StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append(tableName).append(" where ").append(primaryKey).append("=?");
		String sql = sb.toString();
		// Logs the statement with its marker still unfilled, because getExecuteSql is not used
		// here.
		LogKit.info("[COCO SQL] >>>"+sql);
		// BeanPropertyRowMapper matches columns to bean properties by name; by default, columns
		// with no matching property are skipped.
		RowMapper<T> rm = BeanPropertyRowMapper.newInstance(clazz);
		List<T> list = jt.query(sql,paras,rm);
		// Only the first row is returned, extra rows are dropped, and an empty result gives null.
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}
	
	/**
	 * 查询结果合并到一个 Object 中 (PoJo)
	 * 
	 * @param sql
	 * @param clazz
	 * @return
	 */
	public <T> T findObj(String sql,Class<T> clazz) {
		return findObj(sql,clazz,NULL_PARA_ARRAY);
	}
	
	/**
	 * 查询结果合并到一个 Object 中 (PoJo)
	 * 
	 * @param sql
	 * @param paras
	 * @param clazz
	 * @return
	 */
	public <T> T findObj(String sql,Class<T> clazz,Object... paras) {
		// The spliced string is only for the log; the query itself binds paras through
		// JdbcTemplate.
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		RowMapper<T> rm = BeanPropertyRowMapper.newInstance(clazz);
		List<T> list = jt.query(sql,paras,rm);
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}
	
	/**
	 * 查询结果列表合并到一个 List<Object> 中
	 * 
	 * @param sql
	 * @param clazz
	 * @return
	 */
	public <T> List<T> query(String sql,Class<T> clazz)  {
		return query(sql,clazz,NULL_PARA_ARRAY);
	}
	
	/**
	 * 查询结果列表合并到一个 List<Object> 中
	 * 
	 * @param sql
	 * @param clazz
	 * @return
	 */
	public <T> List<T> query(String sql,Class<T> clazz,Object... paras)  {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		RowMapper<T> rm = BeanPropertyRowMapper.newInstance(clazz);
		// No rows gives an empty list, not null.
		return jt.query(sql,paras,rm);
	}
	
	
	/**
	 * 查询结果合并到一个 List<MM> 中
	 * 
	 * @param sql
	 * @return
	 */
	public List<MM> findManyMM(String sql)  {
		return findManyMM(sql,NULL_PARA_ARRAY);
	}
	
	/**
	 * 查询结果列表合并到一个 List<MM> 中
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 */
	public List<MM> findManyMM(String sql,Object... paras)  {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		// Each row becomes a fresh MM through baseMapper.
		return jt.query(sql,paras,new baseMapper());
	}
	
	/**
	 * 查询结果合并到一个 MM 中
	 * 
	 * @param sql
	 * @return
	 */
	public MM findFirstMM(String sql)  {
		return findFirstMM(sql,NULL_PARA_ARRAY);
	}
	
	/**
	 * 查询结果合并到一个 MM 中
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 */
	public MM findFirstMM(String sql,Object... paras)  {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		List<MM> list = jt.query(sql,paras, new baseMapper());
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}
	
	/**
	 * 查询结果合并到一个 Object 中
	 * 
	 * @param tableName
	 * @param idValue
	 * @return
	 */
	public MM findMMById(String tableName,Object idValue) {
		Object[] paras = { idValue };
	    StringBuffer sb = new StringBuffer();
		// The key column is fixed to id; the three-argument overload takes another column name.
		sb.append("select * from ").append(tableName).append(" where ").append(DefaultPrimaryKey).append("=?");
		String sql = sb.toString();
		LogKit.info("[COCO SQL] >>>"+sql);
		List<MM> list = jt.query(sql,paras, new baseMapper());
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}
	
	/**
	 * 查询结果合并到一个 Object 中
	 * 
	 * @param tableName
	 * @param idValue
	 * @return
	 */
	public MM findMMById(String tableName,String primaryKey,Object idValue) {
		Object[] paras = { idValue };
	    StringBuffer sb = new StringBuffer();
		// tableName and primaryKey are joined into the SQL text; only idValue is bound as a
		// parameter.
		sb.append("select * from ").append(tableName).append(" where ").append(primaryKey).append("=?");
		String sql = sb.toString();
		LogKit.info("[COCO SQL] >>>"+sql);
		List<MM> list = jt.query(sql,paras, new baseMapper());
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}
	
	/**
	 * 查询结果合并到一个 单字段结果Str 中
	 * 
	 * @param sql
	 * @return
	 */
	public String queryStr(String sql)  {
		return queryStr(sql,NULL_PARA_ARRAY);
	}
	
	/**
	 * 查询结果合并到一个 单字段结果Str
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 */
	public String queryStr(String sql,Object... paras)  {
		// queryColumn asks for a single String value; null comes back both when there is no row
		// and when the column is NULL.
		Object obj = queryColumn(sql, String.class, paras);
		return obj != null ? obj.toString() : null;
	}
	
	/**
	 * 查询结果合并到一个 单字段结果Int
	 * 
	 * @param sql
	 * @return
	 */
	public Integer queryInt(String sql)  {
		return queryInt(sql,NULL_PARA_ARRAY);
	}
	
	/**
	 * 查询结果合并到一个 单字段结果Int
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 */
	public Integer queryInt(String sql,Object... paras)  {
		// queryColumn was asked for Integer.class, so Spring's single-column mapping converts a
		// numeric column, e.g. a COUNT(*) of 7 arrives as Integer 7.
		Object obj = queryColumn(sql, Integer.class, paras);
		return obj != null ? (Integer) obj : null;
	}
	
	/**
	 * 查询结果合并到一个 单字段结果Long
	 * 
	 * @param sql
	 * @return
	 */
	public Long queryLong(String sql)  {
		return queryLong(sql,NULL_PARA_ARRAY);
	}

	/**
	 * 查询结果合并到一个 单字段结果Long
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 */
	public Long queryLong(String sql,Object... paras)  {
		// Used by paginate to read the row count, where a missing row leaves the count null.
		Object obj = queryColumn(sql, Long.class, paras);
		return obj != null ? (Long) obj : null;
	}
	
	/**
	 * 查询结果合并到一个 单字段结果Double
	 * 
	 * @param sql
	 * @return
	 */
	public Double queryDouble(String sql)  {
		return queryDouble(sql,NULL_PARA_ARRAY);
	}
	
	/**
	 * 查询结果合并到一个 单字段结果Double
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 */
	public Double queryDouble(String sql,Object... paras)  {
		Object obj = queryColumn(sql, Double.class, paras);
		return obj != null ? (Double) obj : null;
	}
	
	/**
	 * 查询结果合并到一个 单字段结果Float
	 * 
	 * @param sql
	 * @return
	 */
	public Float queryFloat(String sql)  {
		return queryFloat(sql,NULL_PARA_ARRAY);
	}
	
	/**
	 * 查询结果合并到一个 单字段结果Float
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 */
	public Float queryFloat(String sql,Object... paras)  {
		Object obj = queryColumn(sql, Float.class, paras);
		return obj != null ? (Float) obj : null;
	}
	
	/**
	 * 查询结果合并到一个 单字段结果BigDecimal
	 * 
	 * @param sql
	 * @return
	 */
	public BigDecimal queryBigDecimal(String sql)  {
		return queryBigDecimal(sql,NULL_PARA_ARRAY);
	}
	
	/**
	 * 查询结果合并到一个 单字段结果BigDecimal
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 */
	public BigDecimal queryBigDecimal(String sql,Object... paras)  {
		Object obj = queryColumn(sql, BigDecimal.class, paras);
		// Same pattern as the other typed readers: the value arrives already converted to
		// BigDecimal by queryColumn.
		return obj != null ? (BigDecimal) obj : null;
	}
	
	/**
	 * 分页查询 默认返回mm 
	 * 
	 * @param sql
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public Page<MM> paginate(String sql, int pageNumber, int pageSize) {
		return paginate(sql, pageNumber, pageSize,NULL_PARA_ARRAY);
	}
	
	
	/**
	 * 分页查询 默认返回mm 
	 * 
	 * @param sql
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public Page<MM> paginate(String sql, int pageNumber, int pageSize, Object... paras) {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		Page<MM> page = new Page();
    	Connection conn = null;
		try {
			// This connection only supplies metadata; the finally block closes it whether or not
			// the queries fail.
			conn = dataSource.getConnection();
			DatabaseMetaData dm = conn.getMetaData();
			// PagingSqlSupport chooses its rewriting from the driver name, so sql must be valid
			// for that database.
			PagingSqlSupport ps = new PagingSqlSupport(dm.getDriverName());
			// The count query reuses paras, so the rewritten count SQL must keep the same markers
			// in the same order as sql.
			Long all = queryLong(ps.getCountSql(sql), paras);
			// pageNumber and pageSize go to getPagingSql as given; no range check happens here.
			List<MM> list = jt.query(ps.getPagingSql(sql,pageNumber,pageSize),paras,new baseMapper());
			page.setPageSize(pageSize);
			page.setPageNumber(pageNumber);
			page.setList(list);
			// all holds the total number of matching rows, and total holds only the rows on this
			// page, e.g. 23 matches whose last page holds 3 rows gives all 23 and total 3.
			page.setAll(all);
			page.setTotal((long) list.size());
		} catch (SQLException e) {
			// Only SQLException from getting the connection or its metadata is wrapped; Spring
			// exceptions from the queries pass through unchanged.
			throw new DaoException(e);
		} finally{
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
					// A failed close is only printed, so it does not replace the returned page or
					// an exception already thrown.
					e.printStackTrace();
				}
			}
		}
		return page;
	}
	
	/**
	 * 分页查询 默认返回mm 根据传入的count 方法单独计算count数
	 * 
	 * @param sql
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public Page<MM> paginate(String sql, Long count, int pageNumber, int pageSize) {
		return paginate(sql, count, pageNumber, pageSize,NULL_PARA_ARRAY);
	}
	
	
	/**
	 * 分页查询 默认返回mm 根据传入的count 方法单独计算count数
	 * 
	 * @param sql
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public Page<MM> paginate(String sql, Long count, int pageNumber, int pageSize, Object... paras) {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		Page<MM> page = new Page();
		Connection conn = null;
		try {
			conn = dataSource.getConnection();
			DatabaseMetaData dm = conn.getMetaData();
			PagingSqlSupport ps = new PagingSqlSupport(dm.getDriverName());
			// No count query runs here; the caller's count goes into all as given, so it need not
			// match the rows returned.
			List<MM> list = jt.query(ps.getPagingSql(sql,pageNumber,pageSize),paras,new baseMapper());
			page.setPageSize(pageSize);
			page.setPageNumber(pageNumber);
			page.setList(list);
			page.setAll(count);
			page.setTotal((long) list.size());
		} catch (SQLException e) {
			throw new DaoException(e);
		} finally{
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return page;
	}
	
	/**
	 * 分页查询 自定义类型返回
	 * 
	 * @param sql
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public <T> Page<T> paginate(String sql,Class<T> clazz, int pageNumber, int pageSize) {
		return paginate(sql,clazz, pageNumber, pageSize,NULL_PARA_ARRAY);
	}
	
	/**
	 * 分页查询 自定义类型返回
	 * 
	 * @param sql
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public <T> Page<T> paginate(String sql,Class<T> clazz, int pageNumber, int pageSize, Object... paras) {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		Page<T> page = new Page();
    	Connection conn = null;
		try {
			conn = dataSource.getConnection();
			DatabaseMetaData dm = conn.getMetaData();
			PagingSqlSupport ps = new PagingSqlSupport(dm.getDriverName());
			Long all = queryLong(ps.getCountSql(sql), paras);
			// Rows are mapped to clazz by BeanPropertyRowMapper instead of baseMapper; otherwise
			// the steps match the MM version.
			RowMapper<T> rm = BeanPropertyRowMapper.newInstance(clazz);
			List<T> list = jt.query(ps.getPagingSql(sql,pageNumber,pageSize),paras,rm);
			page.setPageSize(pageSize);
			page.setPageNumber(pageNumber);
			page.setList(list);
			page.setAll(all);
			page.setTotal((long) list.size());
		} catch (SQLException e) {
			throw new DaoException(e);
		} finally{
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return page;
	}
	
	/**
	 * 分页查询 自定义类型返回 根据传入的count 方法单独计算count数
	 * 
	 * @param sql
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public <T> Page<T> paginate(String sql,Long count,Class<T> clazz, int pageNumber, int pageSize) {
		return paginate(sql,count,clazz, pageNumber, pageSize,NULL_PARA_ARRAY);
	}
	
	/**
	 * 分页查询 自定义类型返回 根据传入的count 方法单独计算count数
	 * 
	 * @param sql
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public <T> Page<T> paginate(String sql,Long count,Class<T> clazz, int pageNumber, int pageSize, Object... paras) {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		Page<T> page = new Page();
    	Connection conn = null;
		try {
			conn = dataSource.getConnection();
			DatabaseMetaData dm = conn.getMetaData();
			PagingSqlSupport ps = new PagingSqlSupport(dm.getDriverName());
			RowMapper<T> rm = BeanPropertyRowMapper.newInstance(clazz);
			List<T> list = jt.query(ps.getPagingSql(sql,pageNumber,pageSize),paras,rm);
			page.setPageSize(pageSize);
			page.setPageNumber(pageNumber);
			page.setList(list);
			// count is stored without any check, null included.
			page.setAll(count);
			page.setTotal((long) list.size());
		} catch (SQLException e) {
			throw new DaoException(e);
		} finally{
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return page;
	}

	private Object queryColumn(String sql, Class c, Object... paras) {
		Object result = null;
		try {
			// queryForObject needs exactly one row; zero rows becomes null here, while two or more
			// still throw IncorrectResultSizeDataAccessException to the caller.
			result = jt.queryForObject(sql,c,paras);
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
		return result;
	}
	
	/**
	 * Builds a copy of the statement for logging by splitting on every question mark and quoting
	 * each value in turn: "a=? and b=?" with (1, "x") splits into ["a=", " and b="], because split
	 * drops the trailing empty piece, and gives "a='1' and b='x'".
	 */
	private String getExecuteSql(String sql, Object... parameters) {
		StringBuilder sb = new StringBuilder();
		String[] sqls = sql.split("\\?");
		for (int i = 0; i < sqls.length; i++) {
			// When the text does not end in a marker, the last piece is trailing text, so it is
			// appended bare, e.g. "a=? limit 5" gives "a='1' limit 5".
			if (!sql.endsWith("?") && i == sqls.length - 1) {
				sb.append(sqls[i]);
			} else {
				sb.append(sqls[i]).append("'").append(getParameter(i, parameters)).append("'");
			}
		}
		return sb.toString();
	}
	
	/**
	 * A marker with no matching value is shown as "?", so a short value list still gives a
	 * complete log line; a null value prints as null.
	 */
	private static Object getParameter(int i, Object[] parameters) {
		Object obj;
		if (i < parameters.length)
			obj = parameters[i];
		else {
			obj = "?";
		}
		return obj;
	}
	
	/**
	 *根据表名和实体(MM 或 PoJo) Insert 并回填主键
	 *
	 *@param tableName 表名
	 *@param entity 要保存的实体
	 *@return 影响行数
	 */
	public int save(String tableName, Object entity) throws DaoException {
		try {
			SqlParameter sp = null;
			Map<String, Object> map = null;
			// For an MM, the raw key object from the driver is written back through MMSupport; any
			// other object is treated as a PoJo.
			if(entity instanceof MM) {
				sp = MMSupport.InsertSqlByMM(tableName, (MM) entity);
				map = executeReturnId(sp.getSql(), sp.getParameters());
				Object generatedKey = map.get(GENERATEDKEY);
				MMSupport.setMMGeneratedKey((MM) entity, generatedKey);
			} else {
				sp = PoJoSupport.InsertSqlByPoJo(tableName, entity);
				map = executeReturnId(sp.getSql(),sp.getParameters());
				// The driver may return the key as any Number type (BigInteger on MySQL), so it is
				// converted to a Long here; no generated key stays null.
				Number key = (Number) map.get(GENERATEDKEY);
				Long generatedKey = key == null ? null : key.longValue();
				PoJoSupport.setPoJoGeneratedKey(entity, generatedKey);
			}
			// RESULT holds the int from jt.update, so this parse returns the affected-row count.
			return Integer.valueOf(map.get(RESULT).toString());
		} catch (Exception e) {
			// Every failure, including a returned key that is not a Number, becomes a DaoException
			// with DAO_INSERT.
			throw new DaoException(ErrorCode.DAO_INSERT,"执行 Insert 操作发生异常"+e.getMessage());
		}
	}
	
	
	/**
	 *带参数的sql的传入 批量Insert
	 *
	 *@param sql sql字符串
	 *@param parameter 所传入的参数类型 Object list 的类型
	 *@return 影响的总行数
	 */
	public int batch(String sql,List<Object[]> parameter,int batchSize) throws DaoException{
		try {
			// Zero or negative batchSize falls back to DefaultBatchSize, e.g. batch(sql, rows, 0)
			// passes 50 on.
			int bz = (batchSize>0)?batchSize:DefaultBatchSize;
			return batchInsert(sql, parameter,bz);
		} catch (Exception e) {
			throw new DaoException(ErrorCode.DAO_INSERT,"执行 Insert 操作发生异常"+e.getMessage());
		}
	}
	
	
	/**
	 *带参数的sql的传入Update
	 *
	 *@param sql sql字符串
	 *@param paras 所传入的参数类型
	 */
	protected int execute(String sql,final Object... paras) throws Exception {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		// Returns the affected-row count; the setter runs once, when JdbcTemplate has prepared the
		// statement.
		return jt.update(sql,new PreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement pst) throws SQLException {
				// 传入参数的下标
				int i = 1;
				if (paras.length > 0) {
					// The index starts at 1 because JDBC parameters are 1-based, and it advances
					// once per value, so paras must follow marker order.
					for (Object par : paras) {
						// Branch order matters: java.sql.Date is a subclass of java.util.Date and
						// is tested first, so it binds as a date, while any other java.util.Date
						// binds as a Timestamp with the same milliseconds.
						if (par instanceof String) {
							pst.setString(i, (String) par);
						} else if (par instanceof Boolean) {
							pst.setBoolean(i, Boolean.valueOf(par.toString()));
						} else if (par instanceof Long) {
							pst.setLong(i, Long.valueOf(par.toString()));
						} else if (par instanceof Integer) {
							pst.setInt(i, Integer.valueOf(par.toString()));
						} else if (par instanceof java.sql.Date) {
							pst.setDate(i, (java.sql.Date) par);
						} else if (par instanceof java.util.Date) {
							java.sql.Timestamp sqldate = new Timestamp(((java.util.Date) par).getTime());
							pst.setTimestamp(i, sqldate);
						} else if (par instanceof Character) {
							pst.setString(i, par.toString());
						} else if (par instanceof BigDecimal) {
						    pst.setBigDecimal(i, new BigDecimal(par.toString()));
						} else {
							// Anything not matched above, null included, is left to the driver
							// through setObject.
							pst.setObject(i,par);
						}
						i++;
					}
				}
			}
		});
	}

	/**
	 *带参数的sql的传入 批量Insert
	 *
	 *@param sql sql字符串
	 *@param parameter 所传入的参数类型 Object list 的类型
	 *@return 影响的总行数
	 */
	protected int batchInsert(String sql,final List<Object[]> parameter,int batchSize) throws Exception {
		// getBatchSize reports parameter.size(), so setValues is called once for each row index
		// from 0 to size-1.
		int[] updatedCountArray = jt.batchUpdate(sql,new BatchPreparedStatementSetter() {
		 @Override
		 public void setValues(PreparedStatement pst, int index) throws SQLException {
			 // 传入参数的下标
			 int i = 1;
			 // Each Object[] is one row, and its values bind in order under the same type rules as
			 // execute.
			 Object[] pars = parameter.get(index);
			 if (pars.length > 0) {
				 for (Object par : pars) {
					 if (par instanceof String) {
						 pst.setString(i, (String) par);
					 } else if (par instanceof Boolean) {
						 pst.setBoolean(i, Boolean.valueOf(par.toString()));
					 } else if (par instanceof Long) {
						 pst.setLong(i, Long.valueOf(par.toString()));
					 } else if (par instanceof Integer) {
						 pst.setInt(i, Integer.valueOf(par.toString()));
					 } else if (par instanceof java.sql.Date) {
						 pst.setDate(i, (java.sql.Date) par);
					 } else if (par instanceof java.util.Date) {
						 java.sql.Timestamp sqldate = new Timestamp(((java.util.Date) par).getTime());
						 pst.setTimestamp(i, sqldate);
					 } else if (par instanceof Character) {
						 pst.setString(i, par.toString());
					 } else if (par instanceof BigDecimal) {
						 pst.setBigDecimal(i, new BigDecimal(par.toString()));
					 } else {
						 pst.setObject(i,par);
					 }
					 i++;
				 }
			 }
		 }
		 @Override
		 public int getBatchSize() {
		     return parameter.size();
		 }
		});
		int sumInsertedCount=0;
		// The result is the plain sum of the driver's per-statement counts, e.g. [1,1,1] gives 3.
		for (int count:updatedCountArray) {//累加每次新增的条数
			sumInsertedCount=sumInsertedCount+count;
		}
		return sumInsertedCount;
	}
	
	/**
	 *带参数的sql的传入Insert 返回主键
	 *
	 *@param sql sql字符串
	 *@param paras 所传入的参数类型
	 *@return map 主键：主键值 结果：影响行数
	 */
	protected Map<String, Object> executeReturnId(String sql,final Object... paras) throws Exception {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		KeyHolder keyHolder = new GeneratedKeyHolder();
		Map<String, Object> map = new HashMap<String, Object>();
		Object generatedKey = null;
		// The creator both prepares and binds, because the values must be set on the statement
		// opened with RETURN_GENERATED_KEYS; binding follows the same type order as execute.
		int result = jt.update(new PreparedStatementCreator() {
			@Override
			public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
				// Without RETURN_GENERATED_KEYS, the key holder below would receive no generated
				// key.
				PreparedStatement pst = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
				// 传入参数的下标
				int i = 1;
				if (paras.length > 0) {
					for (Object par : paras) {
						if (par instanceof String) {
							pst.setString(i, (String) par);
						} else if (par instanceof Boolean) {
							pst.setBoolean(i, Boolean.valueOf(par.toString()));
						} else if (par instanceof Long) {
							pst.setLong(i, Long.valueOf(par.toString()));
						} else if (par instanceof Integer) {
							pst.setInt(i, Integer.valueOf(par.toString()));
						} else if (par instanceof java.sql.Date) {
							pst.setDate(i, (java.sql.Date) par);
						} else if (par instanceof java.util.Date) {
							java.sql.Timestamp sqldate = new Timestamp(((java.util.Date) par).getTime());
							pst.setTimestamp(i, sqldate);
						} else if (par instanceof Character) {
							pst.setString(i, par.toString());
						} else if (par instanceof BigDecimal) {
						    pst.setBigDecimal(i, new BigDecimal(par.toString()));
						} else {
							pst.setObject(i,par);
						}
						i++;
					}
				}
				return pst;
			}
		},keyHolder);
		// getKey returns the single generated key as a Number, or null when the driver reports
		// none.
		generatedKey = keyHolder.getKey();
		map.put(GENERATEDKEY, generatedKey);
		// result is boxed to Integer here, and save reads it back by parsing its text.
		map.put(RESULT, result);
		return map;
	}
	
	/**
	 *不带参数的sql的传入Select返回列表
	 *
	 *@param sql sql字符串
	 *@return 返回类型均为 string的list
	 */
	public List<String> queryForList(String sql){
		return queryForList(sql,NULL_PARA_ARRAY);
	}
	
	/**
	 *带参数的sql的传入Select返回列表
	 *
	 *@param sql sql字符串
	 *@param paras 所传入的参数类型
	 *@return 返回类型均为 string的list
	 */
	public List<String> queryForList(String sql,Object... paras) {
		LogKit.info("[COCO SQL] >>>"+getExecuteSql(sql, paras));
		List<String> result = null;
		try {
			// Reads only column 1 of each row as a String, so extra selected columns are ignored;
			// a NULL becomes a null entry, and no rows gives an empty list.
			result = jt.query(sql, paras, new RowMapper<String>(){
				@Override
				public String mapRow(ResultSet rs, int rowNum) throws SQLException {
					return rs.getString(1);
				}
			});
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
		return result;
	}

	public static boolean isIsshowsql() {
		return isshowSql;
	}

	/**
	 * Must be set before any call, since every query and write method goes through jt.
	 */
	public void setJt(JdbcTemplate jt) {
		this.jt = jt;
	}

	/**
	 * Needed only by the paginate overloads.
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	
}
