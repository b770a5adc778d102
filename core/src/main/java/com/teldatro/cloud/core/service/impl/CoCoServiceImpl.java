/*
 * Implements the service over a CoCoDao injected through setCocoDao, passing plain reads, writes,
 * pagination and batch calls through unchanged. The cache_ reads look up EhCache by cache name and
 * key for CacheLevel.LV1, and Redis by key alone for any other level. On a null result they run
 * the matching DAO query and store its result before returning it. The cache_ writes clear that
 * same entry first and then run the DAO write, returning its row count.
 */
package com.teldatro.cloud.core.service.impl;

import com.teldatro.cloud.cache.CacheLevel;
import com.teldatro.cloud.cache.ehCache.CoCoEhCacheKit;
import com.teldatro.cloud.cache.redis.CoCoRedisKit;
import com.teldatro.cloud.core.dao.CoCoDao;
import com.teldatro.cloud.core.plugin.activerecord.MM;
import com.teldatro.cloud.core.plugin.activerecord.Page;
import com.teldatro.cloud.core.service.CoCoService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CoCoServiceImpl implements CoCoService {

    /**
     * Null until setCocoDao or a subclass assigns it; every forwarding method dereferences it, so
     * calls made before that throw NullPointerException.
     */
    protected CoCoDao cocoDao;

    

	/**
	 * Each forwarding method returns exactly what the DAO returns; no checks or caching are added
	 * here.
	 */
	@Override
	public int save(String tableName, Object entity) {
		return cocoDao.save(tableName, entity);
	}
	
	@Override
	public int delete(String tableName, Object idValue) {
		return cocoDao.delete(tableName, idValue);
	}
	
	@Override
	public int delete(String tableName, String primaryKey, Object idValue) {
		return cocoDao.delete(tableName, primaryKey, idValue);
	}

	@Override
	public int update(String tableName, MM mm) {
		return cocoDao.update(tableName, mm);
	}

	@Override
	public int update(String tableName, String primaryKey, MM mm) {
		return cocoDao.update(tableName, primaryKey, mm);
	}
	
	@Override
	public int update(String sql) {
		return cocoDao.update(sql);
	}
	
	@Override
	public int update(String sql, Object... paras) {
		return cocoDao.update(sql, paras);
	}

	@Override
	public int updatePoJo(String tableName, Object entity) {
		return cocoDao.updatePoJo(tableName, entity);
	}
	
	@Override
	public <T> T findObjById(String tableName, Object idValue, Class<T> clazz) {
		return cocoDao.findObjById(tableName, idValue, clazz);
	}
	
	@Override
	public <T> T findObj(String sql, Class<T> clazz) {
		return cocoDao.findObj(sql, clazz);
	}
	
	@Override
	public <T> T findObj(String sql, Class<T> clazz, Object... paras) {
		return cocoDao.findObj(sql, clazz, paras);
	}

	@Override
	public <T> List<T> query(String sql, Class<T> clazz) {
		return cocoDao.query(sql, clazz);
	}

	@Override
	public <T> List<T> query(String sql, Class<T> clazz, Object... paras) {
		return cocoDao.query(sql, clazz, paras);
	}

	@Override
	public List<MM> findManyMM(String sql) {
		return cocoDao.findManyMM(sql);
	}

	@Override
	public List<MM> findManyMM(String sql, Object... paras) {
		return cocoDao.findManyMM(sql, paras);
	}

	@Override
	public MM findFirstMM(String sql) {
		return cocoDao.findFirstMM(sql);
	}

	@Override
	public MM findFirstMM(String sql, Object... paras) {
		return cocoDao.findFirstMM(sql, paras);
	}
	
	@Override
	public MM findMMById(String tableName, Object idValue) {
		return cocoDao.findMMById(tableName, idValue);
	}
	
	@Override
	public MM findMMById(String tableName, String primaryKey, Object idValue) {
		return cocoDao.findMMById(tableName, primaryKey, idValue);
	}

	@Override
	public String queryStr(String sql) {
		return cocoDao.queryStr(sql);
	}

	@Override
	public String queryStr(String sql, Object... paras) {
		return cocoDao.queryStr(sql, paras);
	}

	@Override
	public Integer queryInt(String sql) {
		return cocoDao.queryInt(sql);
	}

	@Override
	public Integer queryInt(String sql, Object... paras) {
		return cocoDao.queryInt(sql, paras);
	}

	@Override
	public Long queryLong(String sql) {
		return cocoDao.queryLong(sql);
	}

	@Override
	public Long queryLong(String sql, Object... paras) {
		return cocoDao.queryLong(sql, paras);
	}

	@Override
	public Double queryDouble(String sql) {
		return cocoDao.queryDouble(sql);
	}

	@Override
	public Double queryDouble(String sql, Object... paras) {
		return cocoDao.queryDouble(sql, paras);
	}

	@Override
	public Float queryFloat(String sql) {
		return cocoDao.queryFloat(sql);
	}

	@Override
	public Float queryFloat(String sql, Object... paras) {
		return cocoDao.queryFloat(sql, paras);
	}

	@Override
	public BigDecimal queryBigDecimal(String sql) {
		return cocoDao.queryBigDecimal(sql);
	}

	@Override
	public BigDecimal queryBigDecimal(String sql, Object... paras) {
		return cocoDao.queryBigDecimal(sql, paras);
	}

	@Override
	public Page<MM> paginate(String sql, int pageNumber, int pageSize) {
		return cocoDao.paginate(sql, pageNumber, pageSize);
	}

	@Override
	public Page<MM> paginate(String sql, int pageNumber, int pageSize, Object... paras) {
		return cocoDao.paginate(sql, pageNumber, pageSize, paras);
	}
	
	@Override
	public Page<MM> paginate(String sql, Long count, int pageNumber, int pageSize) {
		// The supplied count goes to the DAO as the known total instead of being computed here.
		return cocoDao.paginate(sql, count, pageNumber, pageSize);
	}

	@Override
	public Page<MM> paginate(String sql, Long count, int pageNumber, int pageSize, Object... paras) {
		return cocoDao.paginate(sql, count, pageNumber, pageSize, paras);
	}
	
	@Override
	public <T> Page<T> paginate(String sql, Class<T> clazz, int pageNumber, int pageSize) {
		return cocoDao.paginate(sql, clazz, pageNumber, pageSize);
	}

	@Override
	public <T> Page<T> paginate(String sql, Class<T> clazz, int pageNumber, int pageSize, Object... paras) {
		return cocoDao.paginate(sql, clazz, pageNumber, pageSize, paras);
	}

	@Override
	public <T> Page<T> paginate(String sql, Long count, Class<T> clazz, int pageNumber, int pageSize) {
		return cocoDao.paginate(sql, count, clazz, pageNumber, pageSize);
	}

	@Override
	public <T> Page<T> paginate(String sql, Long count, Class<T> clazz, int pageNumber, int pageSize, Object... paras) {
		return cocoDao.paginate(sql, count, clazz, pageNumber, pageSize, paras);
	}

	@Override
	public int batch(String sql, List<Object[]> parameter, int batchSize) {
		return cocoDao.batch(sql, parameter, batchSize);
	}

	/**
	 * Setter injection point; call it before any other method.
	 */
	public void setCocoDao(CoCoDao cocoDao) {
		this.cocoDao = cocoDao;
	}

	@Override
	public List<MM> cache_findManyMM(CacheLevel level, String cacheName, Object key, String sql) {
		
		
		List<MM> result = new ArrayList<>();
		// Only LV1 selects EhCache; any other value, including a null level, goes to the Redis
		// branch because the test is a plain == comparison.
		if(level == CacheLevel.LV1){
			// The raw List cast is unchecked: a cached value of another type fails here with
			// ClassCastException, while element types are only checked where the caller uses them.
			result = (List) CoCoEhCacheKit.get(cacheName, key);
			// A miss is detected by null alone, so a previously cached empty list counts as a hit
			// and the query is not rerun.
			if(result == null){
				result = cocoDao.findManyMM(sql);
				CoCoEhCacheKit.put(cacheName, key, result);
			}
		}else{
			// The Redis branch ignores cacheName, so two calls with the same key but different
			// cache names share one entry.
			result = CoCoRedisKit.getList(key);
			if(result == null){
				result = cocoDao.findManyMM(sql);
				// Lookup and store are separate calls, so concurrent misses on one key each run
				// the query and each store their own result.
				CoCoRedisKit.setlist(key, result);
			}
		}
		
		return result;
	}

	@Override
	public List<MM> cache_findManyMM(CacheLevel level, String cacheName, Object key, String sql, Object... paras) {
		
		// The paras are not part of the cache key: a later call with the same key but different
		// parameters gets the earlier result, unless the caller folds the parameters into key.
		List<MM> result = new ArrayList<>();
		if(level == CacheLevel.LV1){
			result = (List) CoCoEhCacheKit.get(cacheName, key);
			if(result == null){
				result = cocoDao.findManyMM(sql, paras);
				CoCoEhCacheKit.put(cacheName, key, result);
			}
		}else{
			result = CoCoRedisKit.getList(key);
			if(result == null){
				result = cocoDao.findManyMM(sql, paras);
				CoCoRedisKit.setlist(key, result);
			}
		}
		
		return result;
	}

	@Override
	public <T> List<T> cache_query(CacheLevel level, String cacheName, Object key, String sql, Class<T> clazz) {
		
		// clazz is not part of the key either; a hit returns whatever objects were cached under
		// it, so reading one key with two classes yields objects of the first class.
		List<T> result = new ArrayList<>();
		if(level == CacheLevel.LV1){
			result = (List) CoCoEhCacheKit.get(cacheName, key);
			if(result == null){
				// On a miss the DAO maps rows to clazz, and that mapped list is what gets cached.
				result = cocoDao.query(sql, clazz);
				CoCoEhCacheKit.put(cacheName, key, result);
			}
		}else{
			result = CoCoRedisKit.getList(key);
			if(result == null){
				result = cocoDao.query(sql, clazz);
				CoCoRedisKit.setlist(key, result);
			}
		}
		
		return result;
	}

	@Override
	public <T> List<T> cache_query(CacheLevel level, String cacheName, Object key, String sql, Class<T> clazz, Object... paras) {
		
		List<T> result = new ArrayList<>();
		if(level == CacheLevel.LV1){
			result = (List) CoCoEhCacheKit.get(cacheName, key);
			if(result == null){
				// Same read-through order as above: cache first, the DAO only on null, then store.
				result = cocoDao.query(sql, clazz, paras);
				CoCoEhCacheKit.put(cacheName, key, result);
			}
		}else{
			result = CoCoRedisKit.getList(key);
			if(result == null){
				result = cocoDao.query(sql, clazz, paras);
				CoCoRedisKit.setlist(key, result);
			}
		}
		
		return result;
	}

	@Override
	public int cache_save(CacheLevel level, String cacheName, Object key, String tableName, Object entity) {
		//del cache
		if(level == CacheLevel.LV1){
			// LV1 removes its EhCache entry; any other level removes the Redis entry by key alone.
			// Removal comes before the write, so if the write throws, the entry stays cleared and
			// the next read reloads it.
			CoCoEhCacheKit.remove(cacheName, key);
		}else{
			CoCoRedisKit.del(key);
		}
		
		return cocoDao.save(tableName, entity);
	}

	/**
	 * Same clear-then-write order as cache_save; key names the cache entry and is unrelated to
	 * idValue, which selects the row.
	 */
	@Override
	public int cache_delete(CacheLevel level, String cacheName, Object key, String tableName, Object idValue) {
		//del cache
		if(level == CacheLevel.LV1){
			CoCoEhCacheKit.remove(cacheName, key);
		}else{
			CoCoRedisKit.del(key);
		}
		
		return cocoDao.delete(tableName, idValue);
	}

	@Override
	public int cache_delete(CacheLevel level, String cacheName, Object key, String tableName, String primaryKey, Object idValue) {
		//del cache
		if(level == CacheLevel.LV1){
			CoCoEhCacheKit.remove(cacheName, key);
		}else{
			CoCoRedisKit.del(key);
		}
		
		return cocoDao.delete(tableName, primaryKey, idValue);
	}

	/**
	 * Only the single entry named by cacheName and key is cleared; other cached lists that contain
	 * the updated row keep their contents until their own keys are cleared.
	 */
	@Override
	public int cache_update(CacheLevel level, String cacheName, Object key, String tableName, MM mm) {
		//del cache
		if(level == CacheLevel.LV1){
			CoCoEhCacheKit.remove(cacheName, key);
		}else{
			// For levels other than LV1 the Redis delete uses key alone, matching how the reads
			// stored it.
			CoCoRedisKit.del(key);
		}
		
		return cocoDao.update(tableName, mm);
	}

	/**
	 * Composite-key form; clears the entry the same way before updating by primaryKey.
	 */
	@Override
	public int cache_update(CacheLevel level, String cacheName, Object key, String tableName, String primaryKey, MM mm) {
		//del cache
		if(level == CacheLevel.LV1){
			CoCoEhCacheKit.remove(cacheName, key);
		}else{
			CoCoRedisKit.del(key);
		}
		return cocoDao.update(tableName, primaryKey, mm);
	}

	/**
	 * Plain pass-through; results are never cached.
	 */
	@Override
	public List<String> queryForList(String sql) {
		return cocoDao.queryForList(sql);
	}

	@Override
	public List<String> queryForList(String sql, Object... paras) {
		return cocoDao.queryForList(sql, paras);
	}

	@Override
	public <T> List<T> queryByIds(String sql, Class<T> clazz, Collection<? extends Serializable> idList) {
		return null;
	}

	@Override
	public <T> List<T> queryByIds(String sql, Class<T> clazz, Collection<? extends Serializable> idList, Object... paras) {
		return null;
	}

	@Override
	public List<MM> findManyMMByIds(String sql, Collection<? extends Serializable> idList) {
		return null;
	}

	@Override
	public List<MM> findManyMMByIds(String sql, Collection<? extends Serializable> idList, Object... paras) {
		return null;
	}

	@Override
	public <T> Page<T> paginateByIds(String sql, Class<T> clazz, Collection<? extends Serializable> idList, int pageNumber, int pageSize) {
		return null;
	}

	@Override
	public <T> Page<T> paginateByIds(String sql, Class<T> clazz, Collection<? extends Serializable> idList, int pageNumber, int pageSize, Object... paras) {
		return null;
	}

	@Override
	public <T> Page<T> paginateByIds(String sql, Long count, Class<T> clazz, Collection<? extends Serializable> idList, int pageNumber, int pageSize) {
		return null;
	}

	@Override
	public <T> Page<T> paginateByIds(String sql, Long count, Class<T> clazz, Collection<? extends Serializable> idList, int pageNumber, int pageSize, Object... paras) {
		return null;
	}

	@Override
	public int updateByIds(String sql, Collection<? extends Serializable> idList) {
		return 0;
	}

	@Override
	public int updateByIds(String sql, Collection<? extends Serializable> idList, Object... paras) {
		return 0;
	}
}
