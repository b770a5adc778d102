/*
 * Implements the CoCoPlugin lifecycle, where init does nothing and start and stop each only print
 * a line to standard output.
 */
package com.teldatro.cloud.core.db.plugin;

import com.teldatro.cloud.core.plugin.CoCoPlugin;

/**
 * <p>Title:DDPlugin</p>
 * <p>Description: 独立配置数据库</p>
 */
public class DDPlugin implements CoCoPlugin {
    
    
    @Override
    public void init(){
        
        
    }
    
    @Override
    public void start(){
        
        System.out.println("DDPlugin start");
    }
    @Override
    public void stop(){
        
        System.out.println("DDPlugin stop");
    }
    
}
