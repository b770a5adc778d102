/*
 * One point of a store order-count chart, paired with its display label.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 门店报表: 某时间点的订单数
 */
@Data
public class GetDepartmentReportOrderCountVO {

    private Integer xName;

    private Integer orderCount;

    private String label;
}
