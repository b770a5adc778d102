/*
 * Order statistics: order count, paid-order count and turnover, with the last two also kept as
 * totals.
 */
package com.teldatro.cloud.DTO;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class GetOrderStatisticsInfoDTO {

    private Integer orderCount;

    private BigDecimal turnover;

    private Integer payOrderNum;

    private Integer totalPayOrderNum;

    private BigDecimal totalTurnover;

}
