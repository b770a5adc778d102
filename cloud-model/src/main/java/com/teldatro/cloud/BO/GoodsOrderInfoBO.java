/*
 * Order statistics query: a query type, two store ids and a string time range.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * 值守订单统计查询
 */
@Data
public class GoodsOrderInfoBO {

    /**
     * 查询类型
     */
    private Integer queryType;

    private Integer depId;

    private Integer wdzDeptId;

    private String startTime;

    private String endTime;
}
