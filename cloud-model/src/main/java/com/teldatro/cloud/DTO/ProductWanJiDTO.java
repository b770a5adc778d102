/*
 * Data holder pairing a goods name and image with an int sales count.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class ProductWanJiDTO {
    private String goodsName;
    private String img;
    private int sales;
}
