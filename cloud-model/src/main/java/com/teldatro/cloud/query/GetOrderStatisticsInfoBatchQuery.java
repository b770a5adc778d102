/*
 * Pairs one store id with a list of JobRecordDTO records. It is Serializable with a fixed
 * serialVersionUID, so serialized forms stay readable across builds.
 */
package com.teldatro.cloud.query;

import java.io.Serializable;
import java.util.List;

import com.teldatro.cloud.DTO.JobRecordDTO;

import lombok.Data;

/**
 * @description: 一个门店多段时间的订单统计
 */
@Data
public class GetOrderStatisticsInfoBatchQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer depId;

    private List<JobRecordDTO> recordList;
}
