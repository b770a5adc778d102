/*
 * Groups order info, buyer, receiver and a goods list in private fields; it declares no accessors
 * and has no Lombok annotation.
 */
package com.teldatro.cloud.DTO;

import java.util.List;

public class WanJiOrderDetailDTO {
    private OrderInfoDTO orderInfo;
    private OrderBuyerDTO orderBuyDTO;
    private CloudReceiverDTO cloudReceiverDto;
    private List<OrderGoodsDTO> orderGoodsDtoList;
}
