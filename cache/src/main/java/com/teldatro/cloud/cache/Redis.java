/*
 * Declares a client for a Redis store covering string values, objects and lists stored under a
 * key, reads, deletes, key pattern lookups, time-to-live checks, sorted sets, counters and hashes.
 * Every operation is declared twice, and the second form adds a trailing int db argument. The set,
 * setPoJo and setlist families each offer a plain write, a conditional write with expiry taking
 * nxxx and expx strings, and an expiring write given in seconds.
 */
package com.teldatro.cloud.cache;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description: redis客户端
 */
public interface Redis {

    /**
     * 设置：value为string
     */

    boolean set(Object key, String value);
    boolean set(Object key, String value,int db);
    /**
     * nxxx takes NX or XX from RedisConst to write only when the key is absent or present; expx
     * takes EX or PX so that time counts seconds or milliseconds.
     */
    boolean set(Object key, String value, String nxxx, String expx, long time);
    boolean set(Object key, String value, String nxxx, String expx, long time,int db);
    /**
     * Stores the value with a time-to-live given in whole seconds instead of the nxxx/expx pair.
     */
    boolean setExpire(Object key, String value,int second);
    boolean setExpire(Object key, String value,int second,int db);

    <T> boolean setPoJo(Object key, Object value);
    <T> boolean setPoJo(Object key, Object value,int db);
    <T> boolean setPoJo(Object key, Object value, String nxxx, String expx, long time);
    <T> boolean setPoJo(Object key, Object value, String nxxx, String expx, long time,int db);
    <T> boolean setPoJoExpire(Object key,Object value,int second);
    <T> boolean  setPoJoExpire(Object key,Object value,int second,int db);

    /**
     * 设置：value为list
     */
    <T> boolean setlist(Object key, List<T> value);
    <T> boolean setlist(Object key, List<T> value,int db);
    <T> boolean setlist(Object key, List<T> value, String nxxx, String expx, long time);
    <T> boolean setlist(Object key, List<T> value, String nxxx, String expx, long time,int db);
    <T> boolean setlistExpire(Object key,List<T> value,int second);
    <T> boolean setlistExpire(Object key,List<T> value,int second,int db);

    /**
     * 获取
     */
    Object get(Object key);
    Object get(Object key,int db);

    /**
     * get方法的泛型封装
     */

    <T> T get(Object key, Class<T> clazz);
    <T> T get(Object key,Class<T> clazz,int db);

    /**
     * 获取类型为list的value数据
     */

    <T> List<T> getList(Object key);
    <T> List<T> getList(Object key,int db);

    Long del(Object key);
    Long del(Object key,int db);

    /**
     * 获取所有匹配pattern的key
     * 例如：
     *         keys this    查询this
     *         keys t??s    查询test或者tips ---一个?匹配一个字符
     *         keys ti*     查询ti开头的所有关键字
     *         keys *tu*    查询中间带有tu的所有关键字
     * */
    Set<String> keys(String pattern);
    /**
     * Returns every key name matching the glob pattern described above.
     */
    Set<String> keys(String pattern,int db);

    Long ttl(Object key);
    Long ttl(Object key ,int db);





    /**
     * 有序集合操作方法
     */

    //zadd（key,score,value）将成员元素及其分数值加入到有序集当中。
    Long zadd(String key, double score, String member);
    Long zadd(String key, double score, String member,int db);
    //ZRANGE 返回有序集中，指定区间内的成员。 下标参数 start 和 end 都以 0 为底
    //ZRANGE key start end
    Set<String> zrange(String key, int start, int end);
    /**
     * start and end are zero-based, as in Redis ZRANGE, so 0 and 2 return the first three members
     * by ascending score.
     */
    Set<String> zrange(String key, int start, int end,int db);
    Set<String> zrevrange(String key,int start,int end);//返回排序集合在key中索引之间的指定范围的元素,score从高到底排序
    Set<String> zrevrange(String key,int start,int end,int db);
    //zscore（key，value）获取元素的score值
    Double zscore(String key, String member);
    Double zscore(String key, String member,int db);
    //zrem（key，value）有序集合中删除元素
    Long zrem(String key,String member);
    Long zrem(String key,String member,int db);
    //zcard(key) 获取有序集合的成员数
    Long zcard(String key);
    Long zcard(String key,int db);





    /**
     * Increments the integer stored at key by one and returns the new value, as Redis INCR does.
     */
    Long incr(String key );
    Long incr(String key ,int db);



    /**
    hash操作
     */
    Long hset(String key,String field,String value);
    Long hset(String key,String field,String value,int db);

    String hget(String key,String field);
    String hget(String key,String field,int db);

    Long hdel(String key,String field);
    Long hdel(String key,String field,int db);

    /**
     * Returns the hash at key as a Map from field name to value.
     */
    Map<String,String> hgetall(String key);
    Map<String,String> hgetall(String key,int db);

    /**
     * Takes a pattern like keys but returns the matches as a List rather than a Set.
     */
    List<String> scan(String pattern);
    List<String> scan(String pattern ,int db);




}
