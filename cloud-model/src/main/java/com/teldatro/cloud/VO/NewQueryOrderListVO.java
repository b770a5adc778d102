/*
 * Holds one page of orders together with the queried time window, the year and month it belongs
 * to, and the paid total inside that window. The paging counters and the order list are set
 * separately through setters.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * @description: 订单分页与时间段内销售额
 */
@Data
public class NewQueryOrderListVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String startTime;

    private String endTime;

    /**
     * 时间段内支付总额
     */
    private BigDecimal totalPayAmount;

    private Integer year;

    private Integer month;

    private Integer total;

    private Integer pages;

    private Integer size;

    private Integer current;

    private List<NewQueryOrderVO> orderList;

    /**
     * Sets only the window, the total and the year and month; paging fields and orderList stay
     * null until set. Because a constructor is declared, Lombok adds none, so the class has no
     * no-argument constructor.
     */
    public NewQueryOrderListVO(String startTime, String endTime, BigDecimal totalPayAmount, Integer year, Integer month) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalPayAmount = totalPayAmount;
        this.year = year;
        this.month = month;
    }
}
