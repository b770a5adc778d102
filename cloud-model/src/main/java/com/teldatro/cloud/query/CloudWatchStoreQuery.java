/*
 * Store id plus start and end time, set in that order by the all-arguments constructor.
 */
package com.teldatro.cloud.query;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 门店某时间段的进店统计查询
 */
@Data
@AllArgsConstructor
public class CloudWatchStoreQuery {

    private Integer depId;

    private String startTime;

    private String endTime;
}
