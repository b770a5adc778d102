/*
 * Inherits every field of GetDepartmentReportQuery and adds only a fixed serialVersionUID.
 */
package com.teldatro.cloud.query;

/**
 * @description: 进店顾客排行查询，与门店报表查询同参
 */
public class GetPeopleComeInfoQuery extends GetDepartmentReportQuery {

    private static final long serialVersionUID = 1L;
}
