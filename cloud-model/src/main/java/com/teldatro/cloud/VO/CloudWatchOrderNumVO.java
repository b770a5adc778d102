/*
 * Serializable order count for one period, with start and end kept as strings.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 时间段内的订单数
 */
@Data
public class CloudWatchOrderNumVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer orderNum;

    private String startTime;

    private String endTime;
}
