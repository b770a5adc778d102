/*
 * Holds an order count, revenue and sales total, with Lombok-generated accessors.
 */
package com.teldatro.cloud.VO;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OrderStatisticsVO {
    private Integer orderCount;
    private BigDecimal totalRevenue;
    private Integer totalSales;
}
