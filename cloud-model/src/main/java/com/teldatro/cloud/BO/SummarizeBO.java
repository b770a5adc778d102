/*
 * Pairs an Integer wdzDeptId with a list of SummarizeTimeDTO time ranges.
 */
package com.teldatro.cloud.BO;

import com.teldatro.cloud.DTO.SummarizeTimeDTO;
import lombok.Data;

import java.util.List;

@Data
public class SummarizeBO {

    private Integer wdzDeptId;

    private List<SummarizeTimeDTO>  timeRanges;
}
