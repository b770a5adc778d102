/*
 * Holds query inputs for service-user records (page, sort field and direction, time window, user
 * ids) together with per-user results such as close rate, duty store and store-entry counts and
 * average in-store time; Lombok @Data generates the accessors.
 */
package com.teldatro.cloud.VO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

import lombok.Data;

@Data
public class ServiceUserRecordVo{

    private static final long serialVersionUID = 1L;

    /**
     * 开始页数
     */
    private Integer pageNumber;

    /**
     * 查询条数
     */
    private Integer pageSize;

    /**
     * 根据哪个字段排序
     */
    private String orderByField = "id";

    /**
     * 根据哪个排序:asc:正序/desc:逆序
     */
    private Boolean asc = false;

    /**
     * 开始时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    /**
     * 结束时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;

    /**
     * Ids of the service users concerned; left null unless set, unlike the zero-initialised
     * counters below.
     */
    private List<Integer> serviceUserIds;

    /**
     * 原在线时长
     */
    private Integer onlineTime;
    /**
     * 名字
     */
    private String serviceUserName;
    /**
     * Defaults to 10 and is held separately from pageSize, which has no default.
     */
    private Integer limit = 10;

    /**
     * 转化率
     */
    private BigDecimal closeRate;

    /**
     * 转化率字符串
     */
    private String closeRateStr;

    /**
     * 值班门店数
     */
    private Integer dutyStoreNum = 0;

    /**
     * 门店入店数
     */
    private Integer enterStoreNum = 0;

    /**
     * 平均入店时长
     */
    private Long customerInStoreTime = 0L;

    /**
     * 平均入店时长格式化
     */
    private String customerInStoreTimeFormat = "";

    /**
     * 企业ID
     */
    private Integer enterpriseId;

}
