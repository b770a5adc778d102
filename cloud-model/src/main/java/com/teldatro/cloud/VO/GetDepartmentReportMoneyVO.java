/*
 * One point of a store sales chart: its x-axis position, amount and label.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 门店报表: 某时间点的销售额
 */
@Data
public class GetDepartmentReportMoneyVO {

    private Integer xName;

    private BigDecimal totalMoney;

    private String label;
}
