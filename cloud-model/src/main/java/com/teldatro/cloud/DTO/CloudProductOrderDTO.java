/*
 * Holds one goods line of an order: name, spec, goods, scan and SKU codes, and original price.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class CloudProductOrderDTO {

    private String orderNo;
    private String name;
    private String spec;
    private String goodsNo;
    private String scanGoods;
    private String skuNo;
    private Integer originalPrice;
}
