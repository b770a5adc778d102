package com.teldatro.cloud.core.plugin;

/**
 * CoCoAS 插件顶层接口
 *
 */
public interface CoCoPlugin {

    /**
     * 开启插件
     */
    public void start();

    /**
     * 停止插件
     */
    public void stop();

    /**
     * 初始化插件
     */
    public void init();
}
