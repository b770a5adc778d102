/*
 * Inherits every field of GetDepartmentReportQuery and adds only a fixed serialVersionUID.
 */
package com.teldatro.cloud.query;

/**
 * @description: 商品销量排行查询，与门店报表查询同参
 */
public class GetGoodsOrderInfoQuery extends GetDepartmentReportQuery {

    private static final long serialVersionUID = 1L;
}
