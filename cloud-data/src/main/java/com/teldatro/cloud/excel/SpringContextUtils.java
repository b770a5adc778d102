/*
 * Keeps the context Spring hands to this component in a static field, so static code can fetch
 * beans by type once the container has set it.
 */
package com.teldatro.cloud.excel;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Holds the application context so static code can look up beans.
 */
@Component
public class SpringContextUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        // Before Spring has called setApplicationContext the field is null and this line throws a
        // NullPointerException.
        return applicationContext.getBean(clazz);
    }
}
