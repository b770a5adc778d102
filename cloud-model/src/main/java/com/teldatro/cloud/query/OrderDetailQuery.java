/*
 * Holds only the enterprise id; no order number travels with it.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 万集订单详情及黑名单查询
 */
@Data
public class OrderDetailQuery {

    private String wdzEntId;
}
