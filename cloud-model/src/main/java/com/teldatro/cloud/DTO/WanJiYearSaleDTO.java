/*
 * Data holder for one store, with a map from string keys to double sale amounts.
 */
package com.teldatro.cloud.DTO;

import java.util.Map;

import lombok.Data;

@Data
public class WanJiYearSaleDTO {
    private int storeId;
    private String wdzDeptId;
    private String storeName;
    private Map<String,Double> mothAndSale;
}
