/*
 * Holds one entry of an order list: order and store identifiers, total, payment, goods and buyer,
 * with Lombok-generated accessors.
 */
package com.teldatro.cloud.DTO;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class GetOrderListDTO {

    private String orderSn;

    private BigDecimal totalPrice;

    private Integer orderNoSeq;

    private String storeNo;

    private String storeName;

    private String wdzDeptId;

    private Integer payType;

    /**
     * Times are held as strings, so their format is whatever the code filling them writes.
     */
    private String paymentTime;

    private String createTime;

    private List<OrderGoodsDTO> orderGoodsDTOList;

    private OrderBuyerDTO customer;

}
