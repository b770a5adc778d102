/*
 * Order filter for one store, fit for a single order (orderSn), several (orderSnList), or a list
 * narrowed by keyword, status, time range or year and month, then paged.
 */
package com.teldatro.cloud.query;

import lombok.Data;

import java.util.List;

/**
 * 值守订单列表/详情查询
 */
@Data
public class NewQueryOrderQuery {

    private String wdzDeptId;

    private String orderSn;

    private List<String> orderSnList;

    private String keyword;

    /**
     * 1 查询已支付
     */
    private String queryStatus;

    private String startTime;

    private String endTime;

    private Integer year;

    private Integer month;

    private Integer pageNum;

    private Integer pageSize;
}
