package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 平台值守订单查询
 */
@Data
public class CloudOrderPlatformQuery {
}
