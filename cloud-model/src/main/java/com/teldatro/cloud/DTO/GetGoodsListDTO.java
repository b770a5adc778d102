/*
 * Describes one goods entry in a list: its store, identity, image, description, barcode, shelf
 * unit, listing status, price range, stock and SKU entries. The price bounds use BigDecimal, which
 * avoids floating-point rounding.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 获取商品列表
 */
@Data
public class GetGoodsListDTO {

    /**
     * A boxed Integer, so an unset id stays null rather than 0.
     */
    private Integer id;
    /**
     * 商铺编号
     */
    private String storeNo;
    /**
     * 商铺名称
     */
    private String storeName;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品图片
     */
    private String img;
    /**
     * 商品编号
     */
    private String goodsNo;
    /**
     * 商品描述
     */
    private String description;
    /**
     * 商品条码
     */
    private String scanGoods;
    /**
     * 货架单元
     */
    private String shelfLocation;
    /**
     * 上架状态
     */
    private Boolean isGrounding;
    /**
     * 最小价格
     */
    private BigDecimal miniPrice;
    /**
     * 最大价格
     */
    private BigDecimal maxPrice;
    /**
     * 库存
     */
    private Integer stock;
    /**
     * SKU列表
     */
    private List<SkuInfoDTO> skuLists;
}
