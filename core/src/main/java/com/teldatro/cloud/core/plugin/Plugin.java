package com.teldatro.cloud.core.plugin;

import java.util.List;

/**
 * 插件 中心
 *
 */
public interface Plugin {

    /**
     * 插件注册
     * @param plugin
     */
    public void register(CoCoPlugin plugin);

    /**
     * 插件获取
     * @return
     */
    public List<CoCoPlugin> getPluginList();
}
