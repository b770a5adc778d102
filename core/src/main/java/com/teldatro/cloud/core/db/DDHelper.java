/*
 * Keeps one DDHelper per configuration name in a static map, so repeated use calls with the same
 * name return the same instance.
 */
package com.teldatro.cloud.core.db;

import java.util.HashMap;
import java.util.Map;

public class DDHelper{

	private static final Map<String,DDHelper> map = new HashMap<String,DDHelper>(); 
	
    public DDHelper(String configName) {
    }

    
    public static DDHelper use(String configName) {
    	DDHelper result = map.get(configName);
    	if(result==null){
    		result = new DDHelper(configName);
    		map.put(configName, result);
    	}
		return result;
	}
}
