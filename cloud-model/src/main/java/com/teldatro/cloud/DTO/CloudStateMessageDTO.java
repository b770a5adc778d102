/*
 * Kafka payload whose generated all-args constructor takes storeId and then state, in field order.
 */
package com.teldatro.cloud.DTO;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 门店云值守开启(open)、关闭(close)的Kafka消息
 */
@Data
@AllArgsConstructor
public class CloudStateMessageDTO {

    private Integer storeId;

    private String state;
}
