package com.teldatro.cloud.core.db.plugin.mongodb;

import com.teldatro.cloud.core.plugin.activerecord.Page;

import java.util.List;

import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

/**
 * mongodb service
 * <p>Title:MongoDbService</p>
 */
public interface MongoDbService {

	/**
	 * save
	 * <p>Title:save</p>
	 * @param entity      
	 */
	public <T> void save(T entity );
	/**
	 * save
	 * <p>Title:save</p>
	 * @param collectionName
	 * @param entity      
	 */
	public <T> void save( String collectionName ,T entity );
	
	/**
	 * <p>Title:delete</p>
	 * @param query
	 * @param collectionName
	 */
	public <T> void delete(Query query, String collectionName);
	
	/**
	 * <p>Title:updateFirst</p>
	 * @param query
	 * @param update 更新字段 set(key,value)
	 * @param collectionName
	 */
	public <T> void updateFirst(Query query,Update update, String collectionName);
	
	/**
	 * <p>Title:updateMulti</p>
	 * @param query
	 * @param update
	 * @param collectionName
	 */
	public <T> void updateMulti(Query query,Update update, String collectionName);
	
	
	/**
	 * <p>Title:upsert</p>
	 * @param query
	 * @param update
	 * @param collectionName      
	 */
	public <T> void upsert(Query query,Update update, String collectionName);
	/**
	 * 
	 * <p>Title:findById</p>
	 * @param id
	 * @param collectionName
	 * @param clazz
	 * @return      
	 */
	public <T> T findById(String id, String collectionName, Class<T> clazz);

	/**
	 * <p>Title:queryOne</p>
	 * @param query
	 * @param clazz
	 * @return      
	 */
	public <T> T queryOne(Query query,Class<T> clazz);
	/**
	 * <p>Title:queryOne</p>
	 * @param query
	 * @param collectionName
	 * @param clazz
	 * @return      
	 */
	public <T> T queryOne(Query  query, String collectionName,Class<T> clazz);	
	/**
	 * <p>Title:findAll</p>
	 * @param clazz
	 * @return      
	 */
	public <T> List<T> findAll(Class<T> clazz);
	/**
	 * <p>Title:findAll</p>
	 * @param collectionName
	 * @param clazz
	 * @return      
	 */
	public <T> List<T> findAll(String collectionName,Class<T> clazz);
	/**
	 * <p>Title:queryList</p>
	 * @param query
	 * @param clazz
	 * @return      
	 */
	public <T> List<T> queryList(Query query,Class<T> clazz);
	
	/**
	 * <p>Title:queryList</p>
	 * @param query
	 * @param collectionName
	 * @param clazz
	 * @return      
	 */
	public <T> List<T> queryList(Query query,String collectionName,Class<T> clazz);
	
	/**
	 * <p>Title:paginate</p>
	 * @param clazz 返回文档类
	 * @param pageNumber
	 * @param pageSize
	 * @return      
	 */
	public <T> Page<T> paginate(Class<T> clazz, int pageNumber,int pageSize);
	
	/**
	 * <p>Title:paginate</p>
	 * @param collectionName
	 * @param clazz 返回文档类
	 * @param pageNumber
	 * @param pageSize
	 * @return      
	 */
	public <T> Page<T> paginate(String collectionName,Class<T> clazz, int pageNumber,int pageSize);
	
	/**
	 * <p>Title:paginate</p>
	 * @param query
	 * @param clazz 返回文档类
	 * @param pageNumber
	 * @param pageSize
	 * @return      
	 */
	public <T> Page<T> paginate(Query query,Class<T> clazz, int pageNumber,int pageSize);
	
	/**
	 * <p>Title:paginate</p>
	 * @param query
	 * @param collectionName
	 * @param clazz
	 * @param pageNumber
	 * @param pageSize
	 * @return      
	 */
	public <T> Page<T> paginate(Query query,String collectionName, Class<T> clazz,int pageNumber,int pageSize);	
	
	/**
	 * <p>Title:getCount</p>
	 * @param query
	 * @param clazz 出参
	 * @return      
	 */
	public <T> Long getCount(Query query, Class<T> clazz);
	
	/**
	 * <p>Title:getCount</p>
	 * @param query
	 * @param collectionName
	 * @param clazz 出参
	 * @return      
	 */
	public <T> Long getCount(Query query, String collectionName, Class<T> clazz);
	
	/**
	 * <p>Title:getCount</p>
	 * @param query
	 * @param collectionName
	 * @return      
	 */
	public <T> Long getCount(Query query, String collectionName);
	
}
