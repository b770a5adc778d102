package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 订单列表中的顾客信息, 原样返回
 */
@Data
public class CustomerDTO {
}
