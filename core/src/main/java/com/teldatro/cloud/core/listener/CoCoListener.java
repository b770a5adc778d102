/*
 * A Spring listener that starts CoCo each time a root application context is refreshed. Its
 * configuration is kept in one static field that setConf writes and getConf reads. getConf throws
 * PluginException with PLUGIN_CONFIGURED_IS_EMPTY until a configuration has been set.
 */
package com.teldatro.cloud.core.listener;

import com.teldatro.cloud.core.CoCo;
import com.teldatro.cloud.core.config.CoCoIConfig;
import com.teldatro.cloud.core.exception.ext.ErrorCode;
import com.teldatro.cloud.core.exception.ext.PluginException;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * @Descrip 容器刷新时初始化 CoCo
 */
public class CoCoListener implements ApplicationListener<ContextRefreshedEvent> {

	/**
	 * Static, so the most recent setConf call on any instance is what every getConf caller
	 * receives.
	 */
	private static CoCoIConfig conf = null;
	/**
	 * @Descrip 把CoCo的初始化放在这里，更具有统一性,无需在绑定init.init函数。同时保证CoCo.init只运行一次
	 */
	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// 只有根容器（无父容器）刷新时才初始化，避免子容器刷新导致重复加载
		if (event.getApplicationContext().getParent() == null) {
			System.err.println("CoCoListener  init...");
			// Runs on every refresh of a root context, not just the first.
			CoCo.me().init(); 
		}
	}

	public static CoCoIConfig getConf() {
		if (null == conf)
			throw new PluginException(ErrorCode.PLUGIN_CONFIGURED_IS_EMPTY,"CoCoConfig未配置");
		return conf;
	}

	public void setConf(CoCoIConfig conf) {
		CoCoListener.conf = conf;
	}
}
