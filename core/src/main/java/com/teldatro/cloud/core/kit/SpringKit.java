package com.teldatro.cloud.core.kit;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 
 * @Descrip 读取spring配置文件获取资源
 */
public class SpringKit implements ApplicationContextAware {

	/**
	 * Shared by all callers; it holds whichever context was stored last, by setApplicationContext
	 * or by getAppContext (built from contextResource).
	 */
	private static ApplicationContext context = null;

	/** The resource that context was built from here; null when it was injected or not yet set. */
	private static String contextResource = null;

	/**
	 * @param {@link String} resource 配置文件路径 格式为“classpath:&#42;config.xml”
	 *        
	 * @return {@link ApplicationContext}
	 */
	public static synchronized ApplicationContext getAppContext(String resource) {
		// A context built here for the same resource is reused. Another resource builds a new
		// context and closes the one built here before; an injected context is Spring's to close.
		if (contextResource == null || !contextResource.equals(resource)) {
			ClassPathXmlApplicationContext built = new ClassPathXmlApplicationContext(resource);
			if (contextResource != null) {
				((ConfigurableApplicationContext) context).close();
			}
			context = built;
			contextResource = resource;
		}
        return context;
	}
	public static Object getBean(String beanName,String resource)
	{
		// Beans come from the resource's context, built once for that resource.
		return getAppContext(resource).getBean(beanName);
	}
	public static <T> T getBean(Class<T> beanClass,String resource)
	{
		return getAppContext(resource).getBean(beanClass); 
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		synchronized (SpringKit.class) {
			// A context built here from a resource is closed when the injected one replaces it.
			if (contextResource != null) {
				((ConfigurableApplicationContext) context).close();
			}
			context = applicationContext;
			contextResource = null;
		}
	}
}
