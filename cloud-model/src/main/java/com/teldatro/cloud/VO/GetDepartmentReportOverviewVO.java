package com.teldatro.cloud.VO;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description GetDepartmentReportOverviewVO
 */
@Data
@ToString
@EqualsAndHashCode
public class GetDepartmentReportOverviewVO {

    /**
     * 到场天数
     */
    private Integer inStoreCount;

    /**
     * 成交单数
     */
    private Integer orderCount;

    /**
     * 销售额
     */
    private BigDecimal sales;

    /**
     * 货品量
     */
    private Integer orderGoodsCount;

}
