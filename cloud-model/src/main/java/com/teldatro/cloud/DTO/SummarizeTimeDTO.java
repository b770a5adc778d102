/*
 * A start and an end time, both kept as unparsed strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 订单汇总的时间段
 */
@Data
public class SummarizeTimeDTO {

    private String startTime;

    private String endTime;
}
