/*
 * Serializable holder pairing a segmented list and a cumulative list of
 * GetDepartmentReportMoneyVO.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description GetDepartmentReportMoneyAllVO
 */
@Data
@EqualsAndHashCode
@ToString
public class GetDepartmentReportMoneyAllVO implements Serializable {

    /**
     * A fixed id stops Java serialization from deriving one from the class shape; both lists start
     * empty on every new instance.
     */
    private static final long serialVersionUID = 6041277399454398946L;

    /**
     * 分段统计
     */
    private List<GetDepartmentReportMoneyVO> segmentStatistics = new ArrayList<>();

    /**
     * 累积统计
     */
    private List<GetDepartmentReportMoneyVO> cumulativeStatistics = new ArrayList<>();
}
