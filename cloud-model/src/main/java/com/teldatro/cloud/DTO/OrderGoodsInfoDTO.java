/*
 * Lombok data holder for one goods line of an order: goods id, name, image, unit price, quantity
 * and several BigDecimal price amounts.
 */
package com.teldatro.cloud.DTO;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OrderGoodsInfoDTO {
    private Integer goodsId;
    private String name;
    private String img;
    private BigDecimal goodsPrice;
    private Integer quantity;
    private BigDecimal preferentialDeductionPrice;
    private BigDecimal allTotalPrice;
    private BigDecimal totalPrice;
    private BigDecimal actualPrice;
}
