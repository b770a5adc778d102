package com.teldatro.cloud.core.db.config;

/**
 * <p>Title:DbConfig</p>
 * <p>Description: 数据库配置类 </p>
 */
public class DbConfig {
}
