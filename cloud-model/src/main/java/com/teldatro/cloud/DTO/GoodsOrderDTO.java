/*
 * Bean for one goods line in a main order; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.teldatro.cloud.DTO;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 主订单中的商品信息
 */
@Data
public class GoodsOrderDTO {
    private String name;
    private String img;
    private BigDecimal goodsPrice;
    private Integer goodsId;
    private Integer quantity;
    private BigDecimal actualPrice;
    /**
     * Boxed Boolean, so null is possible besides true and false.
     */
    private Boolean ifRefunding;
    private Integer refundQuantity;
    private BigDecimal refundAmount;
    private List<String> traceabilityCode;
}
