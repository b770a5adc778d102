/*
 * Order detail as the duty or billiards service returns it: times are unparsed strings, money is
 * BigDecimal, and goods are a nested list.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 值守服务/台球服务返回的订单详情
 */
@Data
public class NewOrderDetailDTO {

    private String orderSn;

    private String createTime;

    private String userName;

    private String userPhone;

    private String serviceStartTime;

    private String serviceEndTime;

    private String paymentTime;

    private BigDecimal totalPrice;

    /**
     * Primitive boolean, so it reads false when never set; hasRefund below is an Integer and stays
     * null instead.
     */
    private boolean canRefund;

    private Integer hasRefund;

    /**
     * 售后单号
     */
    private String afterSaleSn;

    private String payChannel;

    /**
     * 巡检id
     */
    private Integer inspectId;

    /**
     * Lombok names a boolean field that starts with is as isInspectOrder and setInspectOrder, so
     * bean-based JSON mapping sees the property as inspectOrder.
     */
    private boolean isInspectOrder;

    private Integer feeType;

    private BigDecimal feeAmount;

    private List<NewGoodsOrderDTO> goodsList;
}
