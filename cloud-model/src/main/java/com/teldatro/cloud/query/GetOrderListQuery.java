/*
 * Order list filter: enterprise, store, keyword and a start and end time held as plain strings.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 万集订单列表查询
 */
@Data
public class GetOrderListQuery {

    private String wdzEntId;

    private String wdzDeptId;

    private String keyWord;

    private String startTime;

    private String endTime;
}
