/*
 * Carries an overall amount with order and sales counts; Lombok generates accessors.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class TotalAmountVO {

    private BigDecimal totalAmount;

    private Integer totalOrderCount;

    private Integer totalSalesCount;
}
