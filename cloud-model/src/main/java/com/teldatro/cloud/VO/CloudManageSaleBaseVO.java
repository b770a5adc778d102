/*
 * Serializable Lombok data holder for four sales totals: the amount is a BigDecimal, while the
 * three counts are ints that default to zero.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class CloudManageSaleBaseVO implements Serializable {

    private static final long serialVersionUID = 2030573353300689013L;
    /**
     * 总销售额
     */
    private BigDecimal sale;

    /**
     * 总订单数
     */
    private int order;

    /**
     * 总客流量
     */
    private int client;

    // 总服务时长
    private int service;
}
