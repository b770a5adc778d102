/*
 * Selects a store of an enterprise, plus the year to total its sales for.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 万集门店年度销售查询
 */
@Data
public class WanJiYearStoreQuery {

    private String wdzEntId;

    private String wdzDeptId;

    private Integer year;
}
