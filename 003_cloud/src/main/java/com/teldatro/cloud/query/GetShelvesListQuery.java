package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 商城货架查询
 */
@Data
public class GetShelvesListQuery {
}
