package com.teldatro.cloud.core.db;

/**
 * <p>Title:DD</p>
 * <p>Description: 装载动态配置 </p>
 */
public class DD{

	/**
	 * <p>Title:cut</p>
	 * <p>Description:获取某一数据源</p>
	 * @param configName
	 * @return
	 */
	public static DDHelper cut(String configName) {
		
		// Returns null for every configName, so callers get no helper.
		return null;
	}

}
