/*
 * Asks for order summaries of the comma-joined order numbers under wdzEntId.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 顾客订单汇总查询
 */
@Data
public class GetCloudServiceOrderBaseInfoQuery {

    private String wdzEntId;

    /**
     * 订单号, 逗号分隔
     */
    private String orders;
}
