package com.teldatro.cloud.cache.config;

/**
 * @description: 常量定义
 */

public interface ConstCache {

    //redis缓存区域
    String REDIS = "REDIS";

    //默认缓存区域
    String DEFAULT_CACHE = "DEFAULT_CACHE";

    //长时间缓存区域
    String LONG_CACHE = "LONG_CACHE";

    //系统默认缓存区域
    String SYS_CACHE = "SYS_CACHE";

    //实时缓存区域
    String REAL_CACHE = "REAL_CACHE";

    //模块的关键缓存
    String KEY_INDEX = "KEY_INDEX";

    //系统表缓存
    String SYS_INDEX = "KEY_SYS";

}
