/*
 * Receiver name, phone and detailed address, all kept as strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 万集订单的收件人信息
 */
@Data
public class CloudReceiverDTO {

    private String name;

    private String phone;

    private String addressDetail;
}
