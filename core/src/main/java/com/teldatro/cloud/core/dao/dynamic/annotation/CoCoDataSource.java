/*
 * Runtime annotation that names a data source in dsname. DataSourceBeforeAspect reads it from
 * methods only, not from types.
 */
package com.teldatro.cloud.core.dao.dynamic.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface CoCoDataSource {
	String dsname();
}
