/*
 * Data holder linking a store id, store name and department id to a double sale amount.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class WanJiSaleDTO {
    private String wdzDeptId;
    private double salePrice;
    private int storeId;
    private String storeName;
}
