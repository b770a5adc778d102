/*
 * Wraps the list of ChartDataDTO points that make up one chart.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

import java.util.List;

/**
 * 折线图数据
 */
@Data
public class ChartDTO {

    private List<ChartDataDTO> data;
}
