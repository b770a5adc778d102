/*
 * Shared filter for cloud-watch and service records: operation type, enterprise, comma-joined
 * store ids, two pairs of time fields and 1-based paging.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 云值守记录和服务记录的筛选条件
 */
@Data
public class CloudManageFilterQuery {

    /**
     * 操作类型
     */
    private Integer state;

    private String enterpriseId;

    /**
     * 门店id, 逗号分隔
     */
    private String depIds;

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
