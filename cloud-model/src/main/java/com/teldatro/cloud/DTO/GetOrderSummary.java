/*
 * Summarises orders for one wdzDeptId: payment and order counts, pay amount and payUserTimes.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class GetOrderSummary {

    private Integer wdzDeptId;

    private Integer payNum;

    private Integer orderNum;

    private Float payAmount;

    private Integer payUserTimes;
}
