/*
 * Plain data holder for one goods entry of an order, keyed by order number, with the original
 * price kept as BigDecimal so decimal amounts stay exact.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all eight fields, so
 * equality compares every field.
 */
@Data
public class OrderGoodsDTO {

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 商品名称
     */
    private String name;
    /**
     * 规格
     */
    private String spec;
    /**
     * 商品编号
     */
    private String goodsNo;
    /**
     * 商品条码
     */
    private String scanGoods;
    /***
     *sku 编号
     */
    private String skuNo;
    /**
     * 商品原价
     */
    private BigDecimal originalPrice;
    /**
     * 商品主图片URL
     */
    private String img;
}
