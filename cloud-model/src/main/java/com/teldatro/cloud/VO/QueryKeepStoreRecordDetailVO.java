package com.teldatro.cloud.VO;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates the accessors. The int counters default to 0, while BigDecimal and String
 * fields stay null until set.
 */
@Data
public class QueryKeepStoreRecordDetailVO {

    private String shopPic;//商品图片
    private String departmentName;//门店
    //获客数
    private BigDecimal allSales;//销售总数
    private int inStoreCount;//入店数
    private int orderCount;//成单数
    //转化
    private BigDecimal sales;//转化总额
    private String watchTime;//时长
    private int watchCount;//查看数
    private BigDecimal saveMoney;//成交额

    private String statisticsStartTime;
    private String statisticsEndTime;

}
