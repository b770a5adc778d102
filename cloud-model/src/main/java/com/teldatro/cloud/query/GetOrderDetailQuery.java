/*
 * Identifies one order by its order number within the enterprise wdzEntId.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 万集订单详情查询
 */
@Data
public class GetOrderDetailQuery {

    private String orderNo;

    private String wdzEntId;
}
