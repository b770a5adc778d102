package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 万集顾客订单基础信息
 */
@Data
public class GetUserOrderBaseInfoDTO {
}
