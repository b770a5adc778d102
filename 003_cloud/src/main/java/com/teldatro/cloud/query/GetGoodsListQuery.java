package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 商城商品查询
 */
@Data
public class GetGoodsListQuery {

    private String goodsName;
}
