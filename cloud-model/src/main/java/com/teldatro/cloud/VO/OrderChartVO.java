/*
 * Wraps a single ChartDTO so chart data travels as one object.
 */
package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.ChartDTO;

import lombok.Data;

@Data
public class OrderChartVO {

    private ChartDTO chart;
}
