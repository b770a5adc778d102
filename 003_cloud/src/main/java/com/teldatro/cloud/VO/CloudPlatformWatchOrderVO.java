package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 平台值守订单
 */
@Data
public class CloudPlatformWatchOrderVO {
}
