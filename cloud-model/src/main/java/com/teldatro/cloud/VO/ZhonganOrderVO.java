/*
 * Holds one insurance order notification as plain fields: notification type, order and policy
 * numbers, instalment sequence, product and package codes, amounts, dates, policy holder and
 * insured contact details, download links and refund data. It carries no logic; values are set and
 * read through generated accessors. Money such as premium, sum insured and order amount is
 * BigDecimal, but the refund amount and every date are kept as raw strings, so nothing here parses
 * or checks them. The order info, insured-person list and refund list are each held as one
 * undecoded string.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, plus a
 * no-argument constructor because no field is final; two instances are equal only when all fields
 * match, and BigDecimal equality is scale-sensitive, so 1.0 and 1.00 differ.
 */
@Data
public class ZhonganOrderVO implements Serializable{
	
	/**
	 * A fixed UID keeps Java serialization from deriving one from the class shape, so adding a
	 * field still lets older serialized objects load; changing this value makes those streams fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 3748574160888991516L;

	/**
     * 通知类型
     */
    private Integer notifyType;

    /**
     * 主订单号
     */
    private String mainOrderNo;

    /**
     * 保单订单号
     */
    private String policyOrderNo;

    /**
     * 分期序号
     */
    private Integer stageSeq;

    /**
     * 订单信息数据
     */
    private String bizContent;

    /**
     * 推广员代码
     */
    private String promoteCode;

    /**
     * 推广员姓名：有就返回
     */
    private String promoteName;

    /**
     * 推广费
     */
    private BigDecimal promoteFee;

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 原保单号
     */
    private String oldPolicyNo;

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 产品编码：商品编码
     */
    private String productCode;

    /**
     * 	保险金额
     */
    private BigDecimal sumInsured;

    /**
     * 是否分期产品
     */
    private String isPriodProduct;

    /**
     * 保费
     */
    private BigDecimal premium;

    /**
     * 总金额
     */
    private BigDecimal orderAmount;

    /**
     * 下单时间
     */
    private String orderTime;

    /**
     * 支付时间
     */
    private String payTime;

    /**
     * 支付方式
     */
    private Integer payment;

    /**
     * 投保日期
     */
    private String insureDate;

    /**
     * 保险到期日
     */
    private String expiryDate;

    /**
     * 保险生效日期
     */
    private String effectiveDate;

    /**
     * 支付渠道用户号
     */
    private String payChannelUserNo;

    /**
     * 产品套餐编码
     */
    private String productPackageCode;

    /**
     * 投保人证件类型
     */
    private String policyHolderCertiType;

    /**
     * 投保人证件号码
     */
    private String policyHolderCertiNo;

    /**
     * 手机号
     */
    private String policyHolderPhone;

    /**
     * 投保人姓名
     */
    private String policyHolderUserName;

    /**
     * 证件生日
     */
    private String policyHolderBirthday;

    /**
     * 投保人地址
     */
    private String holderAddress;

    /**
     * 投保人联系人姓名
     */
    private String  holderAgentName;

    /**
     * 投保人联系人电话
     */
    private String holderAgentPhoneNo;

    /**
     * 投保人联系人邮箱
     */
    private String holderAgentEmail;

    /**
     * 投保人联系人地址
     */
    private String holderAgentAddress;

    /**
     * 被保人联系人姓名
     */
    private String  insurantAgentName;

    /**
     * 被保人联系人电话
     */
    private String insurantAgentPhoneNo;

    /**
     * 被保人联系人邮箱
     */
    private String insurantAgentEmail;

    /**
     * 被保人联系人地址
     */
    private String insurantAgentAddress;

    /**
     * 保单下载地址
     */
    private String policyDownloadUrl;

    /**
     * 保单升级地址
     */
    private String upgradeUrl;

    /**
     * 吸烟情况
     */
    private String smokingHistory;

    /**
     * 医保情况
     */
    private String medicare;

    /**
     * 批单号
     */
    private String endorsementNo;
    
    /**
     * 退款金额：保全退款才有值
     */
    private String refundAmount;

    /**
     * 保全核保日期：退款发生的日期
     */
    private String refundUwDate;
    
    /**
     * 保障内容
     */
    private String guaranteeContent;
    
    /**
     * 被保险人信息列表
     */
    private String insureUserInfo;
    
    /**
     * 保全退款信息列表
     */
    private String refundBillDetails;
}
