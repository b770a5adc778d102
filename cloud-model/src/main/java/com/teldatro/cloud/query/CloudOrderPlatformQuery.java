package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 平台值守订单查询
 */
@Data
public class CloudOrderPlatformQuery {

    /**
     * 企业id，有企业的用户取自身企业
     */
    private Integer enterpriseId;

    /**
     * 门店id
     */
    private Integer depId;

    private String depName;

    /**
     * 进店时间范围 yyyy-MM-dd HH:mm:ss
     */
    private String startTime;

    private String endTime;

    /**
     * 页码, 从 1 开始
     */
    private Long pageNumber;

    private Long pageSize;
}
