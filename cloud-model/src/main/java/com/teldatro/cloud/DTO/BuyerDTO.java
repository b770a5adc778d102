/*
 * Plain holder of a buyer's name and phone, both strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 订单详情中的购买人信息
 */
@Data
public class BuyerDTO {

    private String name;

    private String phone;
}
