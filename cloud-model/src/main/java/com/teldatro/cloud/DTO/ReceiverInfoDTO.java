/*
 * Receiver name, phone and detailed address, kept as plain strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 订单详情中的收货人信息
 */
@Data
public class ReceiverInfoDTO {

    private String name;

    private String phone;

    private String addressDetail;
}
