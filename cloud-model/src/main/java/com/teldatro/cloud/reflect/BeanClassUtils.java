/*
 * Builds a map from property name to getter through java.beans introspection. Properties that have
 * no read method are skipped, so write-only properties never appear.
 */
package com.teldatro.cloud.reflect;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bean 反射工具
 */
public class BeanClassUtils {

    /**
     * 属性名到 getter 的映射，不含 getClass
     */
    public static Map<String, Method> getterMethods(Class<?> beanClass) {
        // LinkedHashMap keeps the order in which the descriptors were returned.
        Map<String, Method> getters = new LinkedHashMap<>();
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(beanClass, Object.class);
            for (PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors()) {
                if (descriptor.getReadMethod() != null) {
                    getters.put(descriptor.getName(), descriptor.getReadMethod());
                }
            }
        } catch (IntrospectionException e) {
            // The checked IntrospectionException is rethrown as an unchecked exception with the
            // cause attached, so callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
        return getters;
    }
}
