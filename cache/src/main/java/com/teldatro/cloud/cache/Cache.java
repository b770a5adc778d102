package com.teldatro.cloud.cache;

import java.util.List;

/**
 * @description: 通用缓存
 */

public interface Cache {
    /**
     * 添加缓存
     * */
    void put(String region, Object key, Object value);


    /**
     * 获取缓存
     * */
    <T> T get(String region, Object key);

    /**
     * 删除某个区域下的key
     * */
    void remove(String region, Object key);

    /**
     * 清理整个region中的内容
     */
    void removeAll(String region);

    /**
     * 获取region下的键
     */
    List getKeys(String region);
}
