/*
 * Serializable order summary for query results; Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class NewQueryOrderVO implements Serializable {

    /** 基础信息 **/
    private Integer id;
    private String orderSn; // 订单号
    private BigDecimal totalPrice; // 订单总额

    /** 商品信息 **/
    private Integer totalQuantity; // 货品总数
    private String payerPhone; // 支付账号
    private String firstGoodsImg; // 首个商品照片
    private List<String> allGoodsImgs; // 全部商品照片集合

    /** 服务信息 **/
    private String serviceStartTime; // 服务开始时间
    private String serviceEndTime; // 服务结束时间
    /**
     * A primitive boolean defaults to false and gets the getter isCanRefund, while the wrapper
     * Boolean isInspectOrder may stay null.
     */
    private boolean canRefund; // 是否可以退款
    private String createTime; // 订单创建时间

    /** 其他信息 **/
    private Boolean isInspectOrder;
    private Integer inspectId;
    private Integer orderStatus;
    private Integer hasRefund;
}
