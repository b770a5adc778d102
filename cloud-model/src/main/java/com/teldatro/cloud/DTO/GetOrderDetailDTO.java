/*
 * Groups one order's detail (order info, receiver, buyer and goods lines), with Lombok generating
 * accessors, equals, hashCode and toString.
 */
package com.teldatro.cloud.DTO;

import java.util.List;

import lombok.Data;

@Data
public class GetOrderDetailDTO {

    /**
     * 订单信息
     */
    private OrderInfoDTO orderInfo;

    /**
     * 收件人信息
     */
    private CloudReceiverDTO cloudReceiverDto;

    /**
     * 买家信息
     */
    private OrderBuyerDTO orderBuyerDto;

    /**
     * 订单商品信息
     */
    private List<OrderGoodsDetailDTO> orderGoodsDtoList;
}
