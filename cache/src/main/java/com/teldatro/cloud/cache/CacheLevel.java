package com.teldatro.cloud.cache;

/**
 * @description: 缓存的级别
 */

public enum CacheLevel {
    /**
     * 一级缓存
     * */
    LV1,
    /**
     * 二级缓存
     * */
    LV2
}
