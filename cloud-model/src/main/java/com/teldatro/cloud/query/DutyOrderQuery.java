/*
 * Looks up watch records by a single order number.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 按订单号查询值守记录
 */
@Data
public class DutyOrderQuery {

    private String orderNo;
}
