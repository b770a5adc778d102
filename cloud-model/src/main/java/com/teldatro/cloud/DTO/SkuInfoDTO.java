/*
 * A SKU's Integer id, its scanGoods string and its BigDecimal price.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 商品的 SKU
 */
@Data
public class SkuInfoDTO {

    private Integer id;

    private String scanGoods;

    private BigDecimal price;
}
