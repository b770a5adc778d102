package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 岗位排名
 */
@Data
public class DepDutyStatisticDTO {

    /**
     * depId 部门ID
     */
    private Integer depId;

    /**
     * payer_count 购买人次
     */
    private Integer payerCount;

    /**
     * 订单金额
     */
    private Float orderAmount;

    /**
     * 订单数量
     */
    private Integer orderCount;

}
