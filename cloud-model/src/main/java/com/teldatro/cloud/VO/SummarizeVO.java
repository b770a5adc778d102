/*
 * Holds sales summary figures for one time range, with accessors, equals, hashCode and toString
 * generated by Lombok's @Data.
 */
package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.SummarizeTimeDTO;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class SummarizeVO {

    private SummarizeTimeDTO timeRange;

    private BigDecimal payAmount;

    private Integer orderNum;

    private Integer payOrderNum;

    private BigDecimal totalPayAmount;

    private Integer totalPayOrderNum;
}
