/*
 * Query sent to the watch service for service records, with enterprise, comma-joined store ids,
 * staff, sort field, time bounds and 1-based paging.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 值守服务记录查询, 发给值守服务
 */
@Data
public class CloudDutyQuery {

    private String enterpriseId;

    /**
     * 门店id, 逗号分隔
     */
    private String depIds;

    private String serviceUserId;

    private String orderByField;

    private String startTime;

    private String endTime;

    private String startTimeStr;

    private String endTimeStr;

    /**
     * 页码, 从 1 开始
     */
    private Long pageNumber;

    private Long pageSize;
}
