/*
 * Search criteria; paging defaults to pageNum 1 and pageSize 10 when unset.
 */
package com.teldatro.cloud.search.model;

import lombok.Data;

/**
 * 设备日志查询条件, 为空的条件不参与查询
 */
@Data
public class DeviceLogQuery {

    private Integer deviceId;

    private Integer enterpriseId;

    private Integer shopId;

    private Integer userId;

    private Integer logType;

    private int pageNum = 1;

    private int pageSize = 10;
}
