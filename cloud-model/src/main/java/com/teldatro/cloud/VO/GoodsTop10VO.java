/*
 * One entry of a best-selling goods ranking with its sales count.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 热销商品排行
 */
@Data
public class GoodsTop10VO {

    private String name;

    private String img;

    private Integer salesCount;
}
