/*
 * One entry of a goods sales ranking, giving the product's name and image beside the units sold.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商品销量排行
 */
@Data
public class GetGoodsOrderInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String img;

    /**
     * 销量
     */
    private Integer quantity;
}
