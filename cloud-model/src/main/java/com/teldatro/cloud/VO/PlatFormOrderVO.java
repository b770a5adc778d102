/*
 * Carries one order row for a platform-level listing, with payment, buyer, enterprise, refund and
 * service details. Lombok @Getter supplies the reads. Each write goes through a hand-written
 * setter that assigns one field and returns this, so a caller can build the object in one chain.
 * No constructor is declared, so every field starts null until its setter runs. Only getters are
 * generated, so equals, hashCode and toString come from Object, and two instances with equal
 * fields are not equal.
 */
package com.teldatro.cloud.VO;

import java.math.BigDecimal;

import lombok.Getter;

@Getter
public class PlatFormOrderVO {

    private String orderSn; // 订单号
    private BigDecimal totalPrice; // 订单费用
    private String payChannel; // 支付渠道
    private String paymentTime; // 支付时间
    private String payerId; // 支付人
    private Integer userId; // 购买人
    private String userName; // 用户名称
    private String userPhone; // 用户手机号
    private String createTime; // 创建时间
    /**
     * A wrapper Boolean, so null means unset; Lombok names its getter getIsServiceOrder.
     */
    private Boolean isServiceOrder;
    private Integer depId;
    private Integer groupId; // 企业id
    private Integer orderStatus; // 订单状态
    /**
     * This flag and refundAmount are set independently, and nothing here keeps the two consistent.
     */
    private Integer hasRefund; // 是否有退款
    private BigDecimal refundAmount; // 退款金额

    private String serviceNo;
    private String serviceUserName;
    private String depName;
    private String enterpriseName; // 企业名称
    private Integer orderType;

    /**
     * Every setter stores its argument unchecked, null included, and returns this; for example,
     * new PlatFormOrderVO().setOrderSn(sn).setOrderStatus(1) yields one object with both fields
     * set.
     */
    public PlatFormOrderVO setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public PlatFormOrderVO setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
        return this;
    }

    public PlatFormOrderVO setPayChannel(String payChannel) {
        this.payChannel = payChannel;
        return this;
    }

    public PlatFormOrderVO setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
        return this;
    }

    public PlatFormOrderVO setPayerId(String payerId) {
        this.payerId = payerId;
        return this;
    }

    public PlatFormOrderVO setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public PlatFormOrderVO setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public PlatFormOrderVO setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public PlatFormOrderVO setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public PlatFormOrderVO setIsServiceOrder(Boolean isServiceOrder) {
        this.isServiceOrder = isServiceOrder;
        return this;
    }

    public PlatFormOrderVO setDepId(Integer depId) {
        this.depId = depId;
        return this;
    }

    public PlatFormOrderVO setGroupId(Integer groupId) {
        this.groupId = groupId;
        return this;
    }

    public PlatFormOrderVO setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    public PlatFormOrderVO setHasRefund(Integer hasRefund) {
        this.hasRefund = hasRefund;
        return this;
    }

    /**
     * This replaces any earlier amount. Keeping the reference is harmless because BigDecimal is
     * immutable.
     */
    public PlatFormOrderVO setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
        return this;
    }

    public PlatFormOrderVO setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
        return this;
    }

    public PlatFormOrderVO setServiceUserName(String serviceUserName) {
        this.serviceUserName = serviceUserName;
        return this;
    }

    public PlatFormOrderVO setDepName(String depName) {
        this.depName = depName;
        return this;
    }

    public PlatFormOrderVO setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
        return this;
    }

    /**
     * Like the other setters it returns this, so it can end or continue a chain in any order.
     */
    public PlatFormOrderVO setOrderType(Integer orderType) {
        this.orderType = orderType;
        return this;
    }
}
