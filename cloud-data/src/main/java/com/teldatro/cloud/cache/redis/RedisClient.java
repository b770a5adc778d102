package com.teldatro.cloud.cache.redis;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Spring bean wrapping Redis access. Every key is stored under the "cloudWatch:" prefix, and every
 * write expires after 20 minutes.
 */
@Component
public class RedisClient {

    public static final long MAX_EXPIRE_TIME_MIN = 20L;

    public static final String PREFIX_KEY = "cloudWatch";

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;


    /**
     * 存入redis list，整个list作为一个元素
     * 20min后过期
     * 需set的缓存对象，若需要覆盖使用，请先调用delete()方法
     * @param key
     * @param value
     */
    public void pushList (String key, List<?> value){
        // Reading back needs the same prefixed key, so callers pass the bare key to every method
        // here.
        key = getKey(key);
        // A List<?> does not match the Collection<Object> overload, so the varargs form runs and
        // the whole list becomes one element. Pushing again appends another element.
        redisTemplate.opsForList().rightPushAll(key, value);
        // Each push resets the 20-minute expiry for the whole key.
        redisTemplate.expire(key, MAX_EXPIRE_TIME_MIN, TimeUnit.MINUTES);
    }

    /**
     * 获取活动缓存对象
     * 正常来说，获取对象之后需delete该key
     * @param key
     * @return
     */
    public List<Object> getList (String key){
        key = getKey(key);
        return redisTemplate.opsForList().range(key, 0, -1);
    }

    /**
     * 获取活动缓存对象
     * 正常来说，获取对象之后需delete该key
     * @param key
     * @return
     */
    public <T> List<T> getList (String key, Class<T> clazz){
        key = getKey(key);
        List<Object> redisList = redisTemplate.opsForList().range(key, 0, -1);
        // Every stored element is itself a list, and only the first one is returned (an empty list
        // when the key is missing or expired).
        TypeFactory typeFactory = objectMapper.getTypeFactory();
        List<List<T>> allData = objectMapper.convertValue(redisList,
                typeFactory.constructCollectionType(List.class, typeFactory.constructCollectionType(List.class, clazz)));
        return allData.isEmpty() ? new ArrayList<>() : allData.get(0);
    }

    /**
     * 手动删除缓存对象
     * @param key
     */
    public void delete(String key){
        key = getKey(key);
        redisTemplate.delete(key);
    }

    /**
     * 放入缓存对象
     * @param key
     * @param value
     */
    public void setString(String key, Object value){
        key = getKey(key);
        // Overwrites any existing value and stores the JSON text, not the object.
        redisTemplate.opsForValue().set(key, JSON.toJSONString(value), MAX_EXPIRE_TIME_MIN, TimeUnit.MINUTES);
    }

    /**
     * 获取缓存对象之后，需要手动删除
     * delete(key);
     * @param key
     * @param <T>
     * @return
     */
    public <T> List<T> getString (String key, Class<T> clazz){
        key = getKey(key);
        Object result = redisTemplate.opsForValue().get(key);
        return JSON.parseArray(String.valueOf(result), clazz);
    }

    /**
     * 获取缓存对象之后，需要手动删除
     * delete(key);
     * @param key
     * @return
     */
    public String getString (String key){
        key = getKey(key);
        Object result = redisTemplate.opsForValue().get(key);
        // A missing key gives the text "null", not a null reference.
        return String.valueOf(result);
    }


    private String getKey(String key){
        // For example, "abc" becomes "cloudWatch:abc".
        return String.join(":", PREFIX_KEY, key);
    }


}
