package com.teldatro.cloud.core.config;

/**
 * @Descrip Oova框架设置接口
 * 
 * 主要使用来定义和完成一些框架先关配置,如使用初始化 CoCo.init() 方法
 */
public interface CoCoIConfig {
	/**
	 *  初始化接口
	 */
	public void init();
}
