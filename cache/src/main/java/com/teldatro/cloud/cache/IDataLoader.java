/*
 * Produces a value on demand through one no-argument load call.
 */
package com.teldatro.cloud.cache;

/**
 * @description: 数据加载器
 */

public interface IDataLoader {

    Object load();
}
