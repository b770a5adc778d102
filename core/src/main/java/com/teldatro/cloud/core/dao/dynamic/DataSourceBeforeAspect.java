/*
 * Before-advice that, ahead of each advised call, passes a data source name to
 * CoCoDsCut.setDataSourceType and prints it to standard error. The name comes from a
 * CoCoDataSource annotation on the target's method, or else from the static master name, which
 * setMASTER must set first.
 */
package com.teldatro.cloud.core.dao.dynamic;

import com.teldatro.cloud.core.dao.dynamic.annotation.CoCoDataSource;
import com.teldatro.cloud.core.exception.CoCoException;
import com.teldatro.cloud.core.exception.ext.ErrorCode;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * @Description MethodBeforeAdvice 接口并调用其 before() 方法事前改变数据源
 */
public class DataSourceBeforeAspect implements MethodBeforeAdvice {

	/**
	 * All instances share this value, and getMASTER throws CoCoException while it is null.
	 */
	private static String MASTER;

	/**
	 * @param method
	 *            被调用的方法
	 * @param args
	 *            被调用的方法的参数列表
	 * @param target
	 *            被调用的方法所在的对象
	 */
	public void before(Method method, Object[] args, Object target)
			throws Throwable {
		// The method is looked up on the target's runtime class so that an annotation on the
		// implementing method is found. getMethod sees only public methods.
		Method currentMethod = target.getClass().getMethod(method.getName(),
				method.getParameterTypes());
		if (currentMethod.isAnnotationPresent(CoCoDataSource.class)) {
			CoCoDataSource datasource = currentMethod
					.getAnnotation(CoCoDataSource.class);
			CoCoDsCut.setDataSourceType(datasource.dsname());
			System.err.println("切换数据源：" + datasource.dsname());
		} else {
			CoCoDsCut.setDataSourceType(getMASTER());
			System.err.println("切换数据源：" + getMASTER());
		}
	}

	public static String getMASTER() {
		if (MASTER == null) {
			throw new CoCoException(ErrorCode.MASTER_DATASOURCE_IS_NULL,"MASTER数据源未配置");
		}
		return MASTER;
	}

	public static void setMASTER(String master) {
		MASTER = master;
	}

}
