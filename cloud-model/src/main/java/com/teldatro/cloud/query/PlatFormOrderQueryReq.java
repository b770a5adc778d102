/*
 * Paged filter of platform orders by enterprise, store and order number, with a Long page number
 * and page size.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 平台订单查询
 */
@Data
public class PlatFormOrderQueryReq {
    /** 企业id */
    private Integer groupId;

    private Integer depId;

    private String orderSn;

    /**
     * 页码, 从 1 开始
     */
    private Long pageNumber;

    private Long pageSize;
}
