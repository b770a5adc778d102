package com.teldatro.cloud.core.db.datasource;

/**
 * <p>Title:StandardDataSource</p>
 * <p>Description:标准数据源 </p>
 */
public class StandardDataSource{
}
