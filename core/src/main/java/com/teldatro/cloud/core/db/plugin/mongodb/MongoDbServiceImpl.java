/*
 * Forwards each MongoDbService call to the MongoTemplate in mt, logging the arguments at info
 * level first when isshowSql is true. The paginate methods count matching documents, then set skip
 * and limit for the requested page. They run the find and pack the list, the count and the paging
 * numbers into a Page.
 */
package com.teldatro.cloud.core.db.plugin.mongodb;

import com.teldatro.cloud.core.plugin.activerecord.Page;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

/**
 * <p>Title:MongoDbServiceImpl</p>
 * <p>Description: spring data 包装 mongodb接口</p>
 */
public class MongoDbServiceImpl implements MongoDbService {

	private static Logger log = LoggerFactory.getLogger(MongoDbServiceImpl.class);
	/**是否显示sql*/
	private boolean isshowSql = false;
	/**mongodb实例*/
	private MongoTemplate mt	;
	/**
	 * Without a collection name, MongoTemplate picks the collection from the entity's mapped
	 * class, and save inserts or replaces the document by id.
	 */
	@Override
	public<T> void save(T entity ) {
		if(isshowSql){
			log.info("[MongoDb] save >>> entity:{}", entity);	
		}
		mt.save(entity);
	}
	@Override
	public<T> void save(String collectionName, T entity ) {
		if(isshowSql){
			log.info("[MongoDb] save >>> collectionName:{},entity:{}",collectionName, entity);	
		}
		mt.save(entity, collectionName);
	}
	/**
	 * Removes every document in the named collection that matches the query, not just the first
	 * one.
	 */
	@Override
	public<T> void delete(Query query, String collectionName) {
		if(isshowSql){
			log.info("[MongoDb] delete >>> query:{},collectionName:{}",query, collectionName);	
		}
		mt.remove(query, collectionName);
	}
	/**
	 * Changes only the first matching document, while updateMulti below applies the same update to
	 * all matches.
	 */
	@Override
	public<T> void updateFirst(Query query, Update update, String collectionName) {
		if(isshowSql){
			log.info("[MongoDb] updateFirst >>> query:{},update:{},collectionName:{}",query,update, collectionName);	
		}
		mt.updateFirst(query, update, collectionName);
	}
	@Override
	public<T> void updateMulti(Query query, Update update, String collectionName) {
		if(isshowSql){
			log.info("[MongoDb] updateMulti >>> query:{},update:{},collectionName:{}",query,update, collectionName);	
		}
		mt.updateMulti(query, update, collectionName);
	}
	/**
	 * When no document matches, a new one is inserted from the query criteria and the update.
	 */
	@Override
	public<T> void upsert(Query query, Update update, String collectionName) {
		if(isshowSql){
			log.info("[MongoDb] upsert >>> query:{},update:{},collectionName:{}",query,update, collectionName);	
		}
		mt.upsert(query, update, collectionName);
	}
	@Override
	public <T> T findById(String id, String collectionName, Class<T> clazz) {
		if(isshowSql){
			log.info("[MongoDb] findById >>> id:{},collectionName:{}",id, collectionName);	
		}
		// MongoTemplate takes the class before the collection name, the reverse of this method's
		// parameter order.
		return mt.findById(id, clazz, collectionName);
	}
	@Override
	public <T> T queryOne(Query  query,Class<T> clazz) {
		if(isshowSql){
			log.info("[MongoDb]\tqueryOne >>> query:{}",query);	
		}
		// The collection comes from clazz's mapping, and the result is null when nothing matches.
		return mt.findOne(query,clazz);
	}
	@Override
	public <T> T queryOne(Query  query, String collectionName,Class<T> clazz) {
		if(isshowSql){
			log.info("[MongoDb]\tqueryOne >>> query:{},collectionName:{}",query, collectionName);	
		}
		return mt.findOne(query, clazz,collectionName);
	}
	@Override
	public <T> List<T> findAll(Class<T> clazz) {
		if(isshowSql){
			log.info("[MongoDb]\tfindAll >>> clazz:{}",clazz.getName());	
		}
		return mt.findAll(clazz);
	}
	@Override
	public <T> List<T> findAll(String collectionName,Class<T> clazz) {
		if(isshowSql){
			log.info("[MongoDb]\tfindAll >>> collectionName:{}",collectionName);	
		}
		return mt.findAll(clazz, collectionName);
	}
	@Override
	public <T> List<T> queryList(Query query, Class<T> clazz) {
		if(isshowSql){
			log.info("[MongoDb]\tqueryList >>> query:{}",query);	
		}
		return mt.find(query,clazz);
	}
	@Override
	public <T> List<T> queryList(Query query, String collectionName, Class<T> clazz) {
		if(isshowSql){
			log.info("[MongoDb]\tqueryList >>> query:{},collectionName:{}",query, collectionName);	
		}
		return mt.find(query, clazz,collectionName);
	}
	@Override
	public <T> Page<T> paginate(Class<T> clazz, int pageNumber, int pageSize) {
		if(isshowSql){
			log.info("[MongoDb]\tpaginate >>> clazz:{}",clazz.getName());	
		}
		// An empty Query matches every document, so all holds the size of the whole collection.
		Query query = new Query();
		Long all = mt.count(query, clazz);
		// Page 3 of size 10 skips 20 and limits to 10, which returns documents 21 to 30.
		// pageNumber is taken as given, with 1 as the first page.
		query.skip((pageNumber - 1) * pageSize);
		query.limit(pageSize);
		List<T> list = mt.find(query,clazz);
		Page<T> p = new Page<>();
		p.setList(list);
		p.setAll(all);
		p.setPageNumber(pageNumber);
		p.setPageSize(pageSize);
		// total is only this page's list size, while all holds the full count. With 25 documents
		// at size 10, page 3 gets a total of 5 and an all of 25.
		p.setTotal((long) list.size());
		return p;
	}
	@Override
	public <T> Page<T> paginate(String collectionName, Class<T> clazz, int pageNumber, int pageSize) {
		if(isshowSql){
			log.info("[MongoDb]\tpaginate >>>collectionName:{}",collectionName);	
		}
		Query query = new Query();	
		// These are the same steps as the overload above, with count and find both limited to the
		// named collection.
		Long all = mt.count(query, clazz, collectionName);
		query.skip((pageNumber - 1) * pageSize);
		query.limit(pageSize);
		List<T> list = mt.find(query,clazz,collectionName);
		Page<T> p = new Page<>();
		p.setList(list);
		p.setAll(all);
		p.setPageNumber(pageNumber);
		p.setPageSize(pageSize);
		p.setTotal((long) list.size());
		return p;
	}
	@Override
	public <T> Page<T> paginate(Query query,Class<T> clazz,int pageNumber, int pageSize) {
		if(isshowSql){
			log.info("[MongoDb]\tpaginate >>>query:{}",query);	
		}
		// Sets skip and limit on the caller's Query itself, so reusing that object later keeps
		// this paging. The count is taken before, so it covers every matching document.
		Long all = mt.count(query, clazz);
		query.skip((pageNumber - 1) * pageSize);
		query.limit(pageSize);	
		List<T> list = mt.find(query,clazz);
		Page<T> p = new Page<>();
		p.setList(list);
		p.setAll(all);
		p.setPageNumber(pageNumber);
		p.setPageSize(pageSize);
		p.setTotal((long) list.size());
		return p;
	}
	@Override
	public <T> Page<T> paginate(Query query, String collectionName, Class<T> clazz, int pageNumber, int pageSize) {
		if(isshowSql){
			log.info("[MongoDb]\tpaginate >>>query:{},collectionName:{}",query,collectionName);	
		}
		// Like the previous overload, this counts before paging and leaves skip and limit set on
		// the caller's query.
		Long all = mt.count(query, clazz, collectionName);
		query.skip((pageNumber - 1) * pageSize);
		query.limit(pageSize);
		List<T> list = mt.find(query,clazz,collectionName);
		Page<T> p = new Page<>();
		p.setList(list);
		p.setAll(all);
		p.setPageNumber(pageNumber);
		p.setPageSize(pageSize);
		p.setTotal((long) list.size());
		return p;
	}
	@Override
	public <T> Long getCount(Query query,Class<T> clazz) {
		if(isshowSql){
			log.info("[MongoDb]\tgetCount >>>query:{}",query);	
		}
		return mt.count(query, clazz);
	}
	@Override
	public <T> Long getCount(Query query,String collectionName, Class<T> clazz) {
		if(isshowSql){
			log.info("[MongoDb]\tgetCount >>>query:{},collectionName:{}",query,collectionName);	
		}
		return mt.count(query,clazz, collectionName);
	}
	@Override
	public <T> Long getCount(Query query, String collectionName) {
		if(isshowSql){
			log.info("[MongoDb]\tgetCount >>>query:{},collectionName:{}",query,collectionName);	
		}
		// With no class given, the count uses the collection name alone and no entity mapping.
		return mt.count(query,collectionName);
	}
	
	
	
	public MongoTemplate getMt() {
		return mt;
	}
	/**
	 * This must run before any service method, because mt starts null and is never created in this
	 * class.
	 */
	public void setMt(MongoTemplate mt) {
		this.mt = mt;
	}
	public boolean isIsshowSql() {
		return isshowSql;
	}
	public void setIsshowSql(boolean isshowSql) {
		this.isshowSql = isshowSql;
	}
	
	
}
