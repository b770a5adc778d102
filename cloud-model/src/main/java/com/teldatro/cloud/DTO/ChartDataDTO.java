/*
 * Lombok bean pairing a time-point string with an amount and an order count.
 */
package com.teldatro.cloud.DTO;

import java.math.BigDecimal;

import lombok.Data;

/**
*组装图表数据结构
*/
@Data
public class ChartDataDTO {
    private String timePoint;
    private BigDecimal amount;
    private Integer orderCount;
}
