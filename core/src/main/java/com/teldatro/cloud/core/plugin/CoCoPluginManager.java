/*
 * Runs each registered plugin's lifecycle calls in registration order over the factory's list,
 * held by reference, so plugins registered after this class loads still take part.
 */
package com.teldatro.cloud.core.plugin;

import java.util.List;

/**
 * 插件管理器
 */
public class CoCoPluginManager implements CoCoPlugin{

    private static List<CoCoPlugin> plugins = null;
    private static CoCoPluginManager me = new CoCoPluginManager();

    static{
    	plugins = CoCoPluginFactory.createFactory().getPluginList();
    }

    /**
     * 获取插件管理器
     * @return
     */
    public static CoCoPluginManager me(){
        return me;
    }

    /**
     * 构造函数私有化，不允许new
     */
    private CoCoPluginManager(){}

    @Override
    public void start() {
        //遍历开启
        for(CoCoPlugin plugin : plugins){
            plugin.start();
        }
    }

    @Override
    public void stop() {
        //遍历停止
        for(CoCoPlugin plugin : plugins){
            plugin.stop();
        }

        // Clearing also empties the factory's shared list, so plugins must register again after
        // stop.
        plugins.clear();
    }

    @Override
    public void init() {
        for(CoCoPlugin plugin : plugins){
            plugin.init();
        }
    }
}
