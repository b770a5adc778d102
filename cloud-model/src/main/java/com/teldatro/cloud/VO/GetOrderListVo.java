/*
 * One order in a list view: its serial number and creation time, the buyer, and its goods lines.
 * The buyer and goods lines are carried as separate DTO types.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

import com.teldatro.cloud.DTO.OrderBuyerDTO;
import com.teldatro.cloud.DTO.OrderGoodsDTO;

import lombok.Data;

/**
 * @description: 订单列表项
 */
@Data
public class GetOrderListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderSn;

    private String createTime;

    private OrderBuyerDTO customer;

    private List<OrderGoodsDTO> orderGoodsDTOList;
}
