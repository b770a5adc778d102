package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 平台订单查询
 */
@Data
public class PlatFormOrderQueryReq {
}
