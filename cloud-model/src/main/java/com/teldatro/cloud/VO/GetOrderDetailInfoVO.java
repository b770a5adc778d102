package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.GoodsOrderDTO;
import com.teldatro.cloud.DTO.OrderDeviceDTO;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description: <p> 根据订单号 获取订单 详细信息 返回数据 </p>
 */
@Data
public class GetOrderDetailInfoVO {

    /**
     * 订单兑换码
     */
    private String orderSn;

    /**
     * 订单创建日期
     */
    private String createTime;

    /**
     * 商品信息
     */
    private List<GoodsOrderDTO> goodsList;

    /**
     * 服务名：客户名
     */
    private String workName;

    /**
     * 巡检兑换码
     */
    private Integer workId;

    /**
     * 巡店兑换码
     */
    private Integer serviceId;

    /**
     * 用户名
     */
    private String name;

    /**
     * 购买人电话
     */
    private String payerPhone;

    /**
     * 服务有效期 开始时间
     */
    private String serviceStartTime;

    /**
     * 服务有效期 截止时间
     */
    private String serviceEndTime;

    /**
     * 交易时间
     */
    private String paymentTime;

    /**
     * 是否已退款
     */
    private Integer hasRefund;

    /**
     * 支付途径
     */
    private String payChannel;

    /**
     * 售后订单编号
     */
    private String afterSaleSn;


    /**
     * 是否可退款
     */
    private boolean canRefund;

    /**
     * 巡检单id
     */
    private Integer inspectId;

    /**
     * 是否是巡检单
     */
    private boolean isInspectOrder;

    /**
     * 设备信息
     */
    private List<OrderDeviceDTO> deviceList;

    /**
     * 订单类型（0--普通商品订单 1--机器人订单）
     */
    private Integer feeType;

    /**
     * 该渠道商品金额
     */
    private BigDecimal feeAmount;

}
