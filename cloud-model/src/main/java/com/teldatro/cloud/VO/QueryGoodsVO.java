/*
 * One goods search result, flattened so that stock, barcode, price and skuId describe a single
 * SKU, shown beside the goods' identity, image and shelf location.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * @description: 商品查询结果，规格取第一个SKU
 */
@Data
public class QueryGoodsVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String goodsNo;

    private String goodsName;

    private String img;

    /**
     * 货架位置
     */
    private String shelfLocation;

    private Integer stock;

    /**
     * 条码
     */
    private String scanGoods;

    private BigDecimal price;

    private Integer skuId;
}
