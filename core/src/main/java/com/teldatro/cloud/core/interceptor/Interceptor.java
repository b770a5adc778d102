package com.teldatro.cloud.core.interceptor;

import com.teldatro.cloud.core.aop.Invocation;

/**
 * 
 * @Descrip 拦截器接口
 * <br/><br/>	
 * 	封装了拦截器的思想，一般来说拦截器都有他固定的拦截方法和核心拦截方法
 */
public interface Interceptor {
	
	/**
	 *	核心拦截方法 see {@link Interceptor#intercept(Invocation)}
	 * @param ai 传值对象 包含了需要传递的参数值等信息
	 */
	public Object intercept(Invocation ai);

}
