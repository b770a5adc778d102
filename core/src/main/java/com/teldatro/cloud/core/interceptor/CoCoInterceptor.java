/*
 * Base interceptor whose intercept does nothing; subclasses override it and may replace result.
 */
package com.teldatro.cloud.core.interceptor;

import com.teldatro.cloud.core.aop.Invocation;
import com.teldatro.cloud.core.plugin.activerecord.GG;
import com.teldatro.cloud.core.utils.CloudUtils;

/**
 *
 * @Descrip oova拦截器实现
 * 
 * 子类可使用 result 字段保存返回给前台界面的结果信息，默认为错误结果
 * 
 */
public class CoCoInterceptor implements Interceptor {
	
	/**
	 * Each instance starts with its own value from CloudUtils.getOpenError().
	 */
	protected GG result = CloudUtils.getOpenError();
	/**
	 *   默认不做任何处理，直接返回 null
	 */
	@Override
	public Object intercept(Invocation inv) {
		// The invocation is not used here.
		return null;
	}

}
