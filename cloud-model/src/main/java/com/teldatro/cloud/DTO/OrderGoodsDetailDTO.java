package com.teldatro.cloud.DTO;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * Lombok generates accessors, toString, equals and hashCode over every field, including the
 * mutable ones, so changing a field after an instance is put in a hash set or map key breaks
 * lookups. BigDecimal equality also compares scale, so prices 1.0 and 1.00 make two instances
 * unequal. All fields are wrapper types, so an unset value is null rather than 0 or false.
 */
@Data
@ToString
@EqualsAndHashCode
public class OrderGoodsDetailDTO {

    /**
     * 商品id
     */
    private Integer goodsId;
    /**
     * 商品名
     */
    private String name;
    /**
     * 商品图片
     */
    private String img;
    /**
     * 是否品论(0：不可评论；1：可评论；2：已评论)
     */
    private Integer isEvaluation;
    /**
     * 单价
     */
    private BigDecimal goodsPrice;
    /**
     * 数量
     */
    private Integer quantity;
    /**
     * 总价
     */
    private BigDecimal totalPrice;
    /**
     * 实际支付价格
     */
    private BigDecimal actualPrice;
    /**
     * 商品sku id
     */
    private Integer enterpriseSkuId;
    /**
     * 商品是否有sku
     */
    private Integer isSku;
    /**
     * 退款总额
     */
    private BigDecimal totalRefund;
    /**
     * 退货自增id
     */
    private Integer refundNum;
    /**
     * 是否已退款
     */
    private Boolean isRefund;
    /**
     * 商户商品id
     */
    private Integer enterpriseGoodsId;
    /**
     * 商户sku名称
     */
    private String enterpriseSkuName;
    /**
     * 商户id
     */
    private Integer enterpriseId;

    /**
     * 商品退款规则 0.不可退款 1.可退款 2.过期
     */
    private Integer refundConfigure;

    /**
     * 是否可退款 true.可退款 false.不可退款
     */
    private Boolean canRefund;

    /**
     * 活动抵扣
     */
    private BigDecimal activityDeduction;

    /**
     * 是否参加过活动 1是 2否
     */
    private Integer participateActivity;

    /**
     * 原价
     */
    private BigDecimal originalPrice;

    /**
     * 商品类型 1:普通 2:升级包
     */
    private Integer goodsType;

    /**
     * 商品单价
     */
    private BigDecimal unitPrice;
    /**
     * 商品总价
     */
    private BigDecimal allTotalPrice;
    /**
     * 优惠抵扣的金额
     */
    private BigDecimal preferentialDeductionPrice;
    /**
     * 商品规格 (规格一:规格二:规格三:...)
     */
    private String spec;

    /**
     * 商户商品编号
     */
    private String enterpriseGoodsNo;

    /**
     * 商品赠送标识
     */
    private Boolean giftFlag;

    /**
     * 降价金额
     */
    private BigDecimal totalFee;

    /**
     * 成本价
     */
    private BigDecimal costPrice;
}
