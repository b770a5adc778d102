/*
 * A buyer on an order: Integer user id, name and phone.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 万集订单的购买人信息
 */
@Data
public class OrderBuyerDTO {

    private Integer userId;

    private String name;

    private String phone;
}
