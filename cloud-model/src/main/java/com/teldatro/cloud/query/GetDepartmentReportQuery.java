/*
 * Store report request for a date range and order type; order type 2 leaves store visits out of
 * the count.
 */
package com.teldatro.cloud.query;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店报表查询：门店、日期段、订单类型
 */
@Data
public class GetDepartmentReportQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer storeId;

    /**
     * 开始日期 yyyy-MM-dd
     */
    private String start;

    /**
     * 结束日期 yyyy-MM-dd
     */
    private String end;

    /**
     * 订单类型，默认0；2 时不统计进店
     */
    private Integer orderType;
}
