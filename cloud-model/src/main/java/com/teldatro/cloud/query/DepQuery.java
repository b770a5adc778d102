/*
 * Statistics query over a time range for one store, a list of stores, or stores listed by
 * wdzDeptIds.
 */
package com.teldatro.cloud.query;

import lombok.Data;

import java.util.List;

/**
 * 门店(或多个门店)某时间段的统计查询
 */
@Data
public class DepQuery {

    private Integer depId;

    private List<Integer> depIds;

    /**
     * 万集门店id
     */
    private List<Integer> wdzDeptIds;

    private String startTime;

    private String endTime;
}
