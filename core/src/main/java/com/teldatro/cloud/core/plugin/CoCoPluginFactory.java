/*
 * Keeps one shared list of CoCoPlugin instances: createFactory always returns the factory held by
 * the single enum constant, register appends non-null plugins in call order, and getPluginList
 * returns that same live list, not a copy.
 */
package com.teldatro.cloud.core.plugin;

import com.teldatro.cloud.core.exception.ext.ErrorCode;
import com.teldatro.cloud.core.exception.ext.PluginException;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件注册工厂
 *
 */
public class CoCoPluginFactory implements Plugin {

    /**
     * 通过枚举实现单例模式
     */
	private enum Plugins {
		
		instance ;
		
		private CoCoPluginFactory factory = null;
		
		Plugins(){
			factory = new CoCoPluginFactory();
		}
		
		private CoCoPluginFactory init(){
			return factory;
		}
	}
    
    public static CoCoPluginFactory createFactory(){
        return Plugins.instance.init();
    }

    private final List<CoCoPlugin> pluginList = new ArrayList<>();

    @Override
    public void register(CoCoPlugin plugin) {
        // Null is rejected with PluginException; duplicates are kept as separate entries.
        if(plugin==null){
            throw new PluginException(ErrorCode.PLUGIN_REGISTER_ERROR,"插件注册异常,CoCoPlugin 不能为null");
        }
        pluginList.add(plugin);
    }

    @Override
    public List<CoCoPlugin> getPluginList() {
        return this.pluginList;
    }
}
