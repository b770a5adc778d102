/*
 * Serializable holder pairing segmented and cumulative lists of GetDepartmentReportOrderCountVO,
 * both empty on a new instance.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description GetDepartmentReportOrderCountAllVO
 */
@Data
@EqualsAndHashCode
@ToString
public class GetDepartmentReportOrderCountAllVO implements Serializable {

    private static final long serialVersionUID = 8103089270823849085L;

    /**
     * 分段统计
     */
    private List<GetDepartmentReportOrderCountVO> segmentStatistics;

    /**
     * 累积统计
     */
    private List<GetDepartmentReportOrderCountVO> cumulativeStatistics = new ArrayList<>();

    /**
     * Fills the segment list here rather than at its declaration, with the same result: both lists
     * start empty, though the generated setters can later store null.
     */
    public GetDepartmentReportOrderCountAllVO() {
        this.segmentStatistics = new ArrayList<>();
    }
}
