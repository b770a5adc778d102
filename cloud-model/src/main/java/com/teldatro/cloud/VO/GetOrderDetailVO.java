package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.BuyerDTO;
import com.teldatro.cloud.DTO.OrderGoodsInfoDTO;
import com.teldatro.cloud.DTO.ReceiverInfoDTO;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description: <p> 根据订单号 获取订单 详细信息 返回数据 </p>
 */
@Data
public class GetOrderDetailVO {

    /**
     * 订单号
     */
    private String orderSn;

    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * 商品总金额
     */
    private BigDecimal totalGoodsPrice;

    /**
     * 折扣金额
     */
    private BigDecimal couponPrice;

    /**
     * 应付金额
     */
    private BigDecimal totalPrice;

    /**
     * 订单状态 30：待核销 40：已完成 50：已关闭 1.订单取消 出参订单关闭；2.申请售后出参 展示为已关闭 且显示退款中 3.售后结束订单状态改为已关闭;4.退款成功 出参退款成功（仅限已支付未开始服务）
     */
    private Integer orderStatus;

    /**
     * 支付状态
     */
    private Integer payStatus;

    /**
     * 支付方式
     */
    private Integer payType;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 付款时间
     */
    private String paymentTime;

    /**
     * 服务人员
     */
    private String servicePeople;

    /**
     * 入场时间
     */
    private String entryTime;

    /**
     * 出仓时间
     */
    private String departureTime;

    /**
     * 收货人信息
     */
    private ReceiverInfoDTO cloudReceiver;

    /**
     * 购买人信息
     */
    private BuyerDTO buyer;

    /**
     * 订单信息
     */
    private List<OrderGoodsInfoDTO> orderList;

}
