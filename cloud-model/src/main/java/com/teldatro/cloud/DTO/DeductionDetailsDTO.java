/*
 * Describes one deduction entry: its name, its amount as a BigDecimal for exact decimal money, and
 * a numeric preferential type.
 */
package com.teldatro.cloud.DTO;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class DeductionDetailsDTO {

    /**
     * 抵扣名称
     */
    private String deductionName;

    /**
     * 抵扣金额
     */
    private BigDecimal deductionMoney;

    /**
     * 优惠类型
     */
    private Integer preferentialType;
}
