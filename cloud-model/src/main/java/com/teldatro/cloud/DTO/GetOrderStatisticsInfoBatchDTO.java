/*
 * Carries the same order counts and turnover as GetOrderStatisticsInfoDTO, plus an id that tells
 * batch entries apart.
 */
package com.teldatro.cloud.DTO;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class GetOrderStatisticsInfoBatchDTO {
    private Integer id;

    private Integer orderCount;

    private BigDecimal turnover;

    private Integer payOrderNum;

    private Integer totalPayOrderNum;

    private BigDecimal totalTurnover;


}
