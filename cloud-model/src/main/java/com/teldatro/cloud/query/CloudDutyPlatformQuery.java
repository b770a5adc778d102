/*
 * Filter for the platform's store cloud-watch records by enterprise, store name, service flag and
 * a time range given as formatted text.
 */
package com.teldatro.cloud.query;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 平台门店云值守记录筛选
 */
@Data
public class CloudDutyPlatformQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 企业id，有企业的用户取自身企业
     */
    private Integer enterpriseId;

    private String depName;

    private Integer dutyGuardServiceOn;

    /**
     * 开始时间 yyyy-MM-dd HH:mm:ss
     */
    private String startTime;

    /**
     * 结束时间 yyyy-MM-dd HH:mm:ss
     */
    private String endTime;
}
