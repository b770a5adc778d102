/*
 * Carries one order's full details, including prices, discounts, status codes, store contact data,
 * points usage and a list of deduction entries; Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString, so the class holds no logic of its own.
 */
package com.teldatro.cloud.DTO;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 完整的订单详情实体
 */
@Data
public class OrderInfoDTO {

    private String id;
    private String orderSn;
    /**
     * Status, type and flag codes are raw integers that this class never validates.
     */
    private Integer orderStatus;
    private BigDecimal totalPrice;//订单价格
    private Integer totalQuantity;
    /**
     * Times are kept as plain strings, so this class enforces no date format.
     */
    private String createTime;
    private Boolean ownerDelFlag;
    private String mark;
    private Integer deliveryType;
    private Integer payType;
    private BigDecimal deliveryPrice;
    private BigDecimal totalGoodsPrice;
    private String paymentTime;
    private Integer cancelOrderType;
    private String cancelReason;
    private Boolean delayedDelivery;
    private Boolean remindShipment;
    private String remark;
    private String completeTime;
    private Boolean isEvaluation;
    private BigDecimal couponPrice;//优惠券优惠金额
    private BigDecimal activityPreferentialPrice;//活动优惠金额
    private BigDecimal memberPreferentialPrice;//会员优惠金额
    private Integer hasRefund;
    private BigDecimal originalPrice;
    private String deliveryTime;
    private String businessCloseReason;
    private BigDecimal activityDiscountPrice;
    private Integer includePrescriptionDrug;
    private Integer orderNoSeq;
    /**
     * ladingTypeDesc and payTypeDesc are separate fields, so setting ladingType or payType does
     * not update its description.
     */
    private Integer ladingType;//提货方式
    private Integer payStatus;
    private Integer includeGoodsType;
    private Integer prescriptionDrugStatus;
    private String ladingTypeDesc;

    private String storeName;//门店名称
    private String storeAddress;//门店地址
    private String storePhone;//门店电话

    private Boolean isUsePoint;//是否使用积分
    private BigDecimal pointDeductionMoney;//积分抵扣金额
    private Integer deductionPoints;//抵扣积分数
    private Integer ifPresale;//是否是预售订单
    private Boolean isPointExchangeSale;//是否是积分兑换
    private Integer exchangeUsePoint;//兑换消耗积分

    private String payTypeDesc;

    /**
     * Null until set, since the field has no initializer.
     */
    private List<DeductionDetailsDTO> deductionDetailsDTOList;
}
