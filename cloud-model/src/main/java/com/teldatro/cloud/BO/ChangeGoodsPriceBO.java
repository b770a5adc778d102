package com.teldatro.cloud.BO;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 修改门店商品售价, 原样发给商城
 */
@Data
public class ChangeGoodsPriceBO {
    /** 所属门店 */
    private String wdzDeptId;
    /** 规格id, 见 QueryGoodsVO.skuId */
    private Integer skuId;
    /** 新售价 */
    private BigDecimal price;
}
