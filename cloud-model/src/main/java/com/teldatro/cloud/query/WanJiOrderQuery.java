package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 万集订单查询
 */
@Data
public class WanJiOrderQuery {
}
