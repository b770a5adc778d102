package com.teldatro.cloud.cache.config;

/**
 * @description: redis的操作定义
 */

public interface RedisConst {

    //过期时间是秒
    String EX = "EX";

    //过期时间是毫秒
    String PX = "PX";

    //只在不存在的时候进行操作
    String NX = "NX";

    //只在存在的时候进行操作
    String XX = "XX";



}
