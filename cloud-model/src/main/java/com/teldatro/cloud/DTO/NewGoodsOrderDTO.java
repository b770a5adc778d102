/*
 * Goods line bean like GoodsOrderDTO, but adding spec, using totalPrice instead of actualPrice,
 * and packing traceability codes into one string.
 */
package com.teldatro.cloud.DTO;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class NewGoodsOrderDTO {
    private String name;
    private Integer goodsId;
    private String spec;
    private String img;
    private BigDecimal goodsPrice;
    private Integer quantity;
    private BigDecimal totalPrice;
    private Boolean ifRefunding;
    private Integer refundQuantity;
    private BigDecimal refundAmount;
    /**
     * A single String here, where GoodsOrderDTO keeps a list.
     */
    private String traceabilityCodes;
}
