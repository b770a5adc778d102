/*
 * Declares the data-access contract: writes by table name with an entity or MM that return
 * affected-row counts, SQL reads that return typed objects, MM rows, a single scalar of a chosen
 * type or a Page, and batch execution. Most operations come in pairs, one taking only SQL and one
 * whose trailing varargs carry the statement parameters. The paginate overloads that take a Long
 * count use that known total. The cache_ methods add a CacheLevel, a cache name and a key, and
 * either read through the cache or clear the entry alongside a write.
 */
package com.teldatro.cloud.core.service;

import com.teldatro.cloud.cache.CacheLevel;
import com.teldatro.cloud.core.plugin.activerecord.MM;
import com.teldatro.cloud.core.plugin.activerecord.Page;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public interface CoCoService {
    
	
	/**
	 * @param entity 实体对象
	 * @param tableName 表名称，为null或空字符串代表默认映射表名
	 * @return 影响行数
	 */
	int save(String tableName, Object entity);
	
	/**
	 * 根据id删除记录
	 */
	int delete(String tableName, Object idValue);
	
	/**
	 * 根据复合主键删除记录
	 */
	int delete(String tableName, String primaryKey, Object idValue);
	
	
	/**
	 * 更新
	 */
	int update(String sql);
	
	/**
	 * 更新
	 */
	int update(String sql, Object... paras);
	
	/**
	 * 更新 MM
	 */
	int update(String tableName, MM mm);
	
	/**
	 * 更新
	 */
	int update(String tableName, String primaryKey, MM mm);
	
	/**
	 * 根据PoJo类更新数据
	 */
	int updatePoJo(String tableName, Object entity);
	
	
	/**
	 * 根据主键查询对象
	 */
	<T> T findObjById(String tableName, Object idValue, Class<T> clazz);
	
	/**
	 * 根据sql语句查询对象
	 */
	<T> T findObj(String sql, Class<T> clazz);
	
	/**
	 * 根据sql语句查询对象
	 */
	<T> T findObj(String sql, Class<T> clazz, Object... paras);
	
	/**
	 * 执行sql查询
	 */
	<T> List<T> query(String sql, Class<T> clazz);
	
	/**
	 * 执行sql查询
	 */
	<T> List<T> query(String sql, Class<T> clazz, Object... paras);
	
	/**
	 * 执行sql查询（返回多个MM对象）
	 */
	List<MM> findManyMM(String sql);
	
	/**
	 * 执行sql查询（返回多个MM对象）
	 */
	List<MM> findManyMM(String sql, Object... paras);
	
	/**
	 * 执行sql查询，返回第一条记录
	 */
	MM findFirstMM(String sql);
	
	/**
	 * 执行sql查询，返回第一条记录
	 */
	MM findFirstMM(String sql, Object... paras);
	
	/**
	 * 根据主键查询对象 MM
	 */
	MM findMMById(String tableName, Object idValue);
	
	/**
	 * 根据主键查询对象 MM 
	 */
	MM findMMById(String tableName, String primaryKey, Object idValue);
	
	
	/**
	 * 查询第一个值的类型：String
	 */
	String queryStr(String sql);
	
	/**
	 * 查询第一个值的类型：String
	 */
	String queryStr(String sql, Object... paras);
	
	/**
	 * 查询第一个值的类型：Integer
	 */
	Integer queryInt(String sql);
	
	/**
	 * 查询第一个值的类型：Integer
	 */
	Integer queryInt(String sql, Object... paras);
	
	/**
	 * 查询第一个值的类型：Long
	 */
	Long queryLong(String sql);
	
	/**
	 * 查询第一个值的类型：Long
	 */
	Long queryLong(String sql, Object... paras);
	
	/**
	 * 查询第一个值的类型：Double
	 */
	Double queryDouble(String sql);
	
	/**
	 * 查询第一个值的类型：Double
	 */
	Double queryDouble(String sql, Object... paras);
	
	/**
	 * 查询第一个值的类型：Float
	 */
	Float queryFloat(String sql);
	
	/**
	 * 查询第一个值的类型：Float
	 */
	Float queryFloat(String sql, Object... paras);
	
	/**
	 * 查询第一个值的类型：BigDecimal
	 */
	BigDecimal queryBigDecimal(String sql);
	
	/**
	 * 查询第一个值的类型：BigDecimal
	 */
	BigDecimal queryBigDecimal(String sql, Object... paras);
	
	
	/**
	 * 查询（分页查询）
	 */
	Page<MM> paginate(String sql, int pageNumber, int pageSize);

	/**
	 * 查询（分页查询）
	 */
	Page<MM> paginate(String sql, int pageNumber, int pageSize, Object... paras);
	
	/**
	 * 查询（分页查询），count 为已知的总数
	 */
	Page<MM> paginate(String sql, Long count, int pageNumber, int pageSize);
	
	/**
	 * 查询（分页查询），count 为已知的总数
	 */
	Page<MM> paginate(String sql, Long count, int pageNumber, int pageSize, Object... paras);
	
	
	/**
	 * 查询（分页查询）
	 */
	<T> Page<T> paginate(String sql, Class<T> clazz, int pageNumber, int pageSize);

	/**
	 * 查询（分页查询）
	 */
	<T> Page<T> paginate(String sql, Class<T> clazz, int pageNumber, int pageSize, Object... paras);
	

	/**
	 * 查询（分页查询），count 为已知的总数
	 */
	<T> Page<T> paginate(String sql, Long count, Class<T> clazz, int pageNumber, int pageSize);

	/**
	 * 查询（分页查询），count 为已知的总数
	 */
	<T> Page<T> paginate(String sql, Long count, Class<T> clazz, int pageNumber, int pageSize, Object... paras);

	/**
	 * 批量执行
	 */
	int batch(String sql, List<Object[]> parameter, int batchSize);
	
	/**
	 * 缓存查询
	 */
	List<MM> cache_findManyMM(CacheLevel level, String cacheName, Object key, String sql);

	/**
	 * 缓存查询
	 */
	List<MM> cache_findManyMM(CacheLevel level, String cacheName, Object key, String sql, Object... paras);
	
	/**
	 * 缓存查询
	 */
	<T> List<T> cache_query(CacheLevel level, String cacheName, Object key, String sql, Class<T> clazz);

	/**
	 * 缓存查询
	 */
	<T> List<T> cache_query(CacheLevel level, String cacheName, Object key, String sql, Class<T> clazz, Object... paras);
	
	
	/**
	 * 插入，并清除对应缓存
	 */
	int cache_save(CacheLevel level, String cacheName, Object key, String tableName, Object entity);
	
	/**
	 * 删除，并清除对应缓存
	 */
	int cache_delete(CacheLevel level, String cacheName, Object key, String tableName, Object idValue);
	
	/**
	 * 删除，并清除对应缓存
	 */
	int cache_delete(CacheLevel level, String cacheName, Object key, String tableName, String primaryKey, Object idValue);
	
	
	/**
	 * 更新，并清除对应缓存
	 */
	int cache_update(CacheLevel level, String cacheName, Object key, String tableName, MM mm);
	
	/**
	 * 更新，并清除对应缓存
	 */
	int cache_update(CacheLevel level, String cacheName, Object key, String tableName, String primaryKey, MM mm);

	/**
	 * Returns the query result as a list of String values, with the same pairing of forms with and
	 * without parameters as the rest of the interface.
	 */
	List<String> queryForList(String sql);

	List<String> queryForList(String sql, Object... paras);

	<T> List<T> queryByIds(String sql, Class<T> clazz, Collection<? extends Serializable> ids);

	<T> List<T> queryByIds(String sql, Class<T> clazz, Collection<? extends Serializable> ids, Object... paras);

	/**
	 * Takes a collection of Serializable ids beside the SQL; the wildcard bound lets collections
	 * of any such id type, such as Long or String, be passed.
	 */
	List<MM> findManyMMByIds(String sql, Collection<? extends Serializable> ids);

	List<MM> findManyMMByIds(String sql, Collection<? extends Serializable> ids, Object... paras);

	<T> Page<T> paginateByIds(String sql, Class<T> clazz, Collection<? extends Serializable> ids, int pageNumber, int pageSize);

	<T> Page<T> paginateByIds(String sql, Class<T> clazz, Collection<? extends Serializable> ids, int pageNumber, int pageSize, Object... paras);

	<T> Page<T> paginateByIds(String sql, Long count, Class<T> clazz, Collection<? extends Serializable> ids, int pageNumber, int pageSize);

	<T> Page<T> paginateByIds(String sql, Long count, Class<T> clazz, Collection<? extends Serializable> ids, int pageNumber, int pageSize, Object... paras);

	/**
	 * Returns an int count like the other update methods, taking the id collection and optional
	 * parameters beside the SQL.
	 */
	int updateByIds(String sql, Collection<? extends Serializable> ids);

	int updateByIds(String sql, Collection<? extends Serializable> ids, Object... paras);
}
