/*
 * Filter for shop goods: enterprise id, store id and goods name, with Lombok accessors.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 商城商品查询
 */
@Data
public class GetGoodsListQuery {

    /** 所属企业*/
    private String wdzEntId;
    /** 所属门店 */
    private String wdzDeptId;

    private String goodsName;
}
