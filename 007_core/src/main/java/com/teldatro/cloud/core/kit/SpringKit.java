package com.teldatro.cloud.core.kit;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 
 * @Descrip 读取spring配置文件获取资源
 */
public class SpringKit implements ApplicationContextAware {

	/**
	 * Shared by all callers; it holds whichever context was stored last, by setApplicationContext
	 * or by getAppContext.
	 */
	private static ApplicationContext context = null;

	/**
	 * @param {@link String} resource 配置文件路径 格式为“classpath:&#42;config.xml”
	 *        
	 * @return {@link ApplicationContext}
	 */
	public static ApplicationContext getAppContext(String resource) {
		// This builds a new context on every call and replaces the shared one, including one
		// injected by Spring.
		context = new ClassPathXmlApplicationContext(resource);
        return context;
	}
	public static Object getBean(String beanName,String resource)
	{
		// Each getBean call builds the resource context again, so beans never come from the
		// injected context.
		return getAppContext(resource).getBean(beanName);
	}
	public static <T> T getBean(Class<T> beanName,String resource)
	{
		return getAppContext(resource).getBean(beanName); 
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		context = applicationContext;
		
	}
}
