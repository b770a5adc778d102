/*
 * Log as pushed by clients. deviceId is a primitive int, so an unset id is 0; time orders the
 * per-user latest lists, and the remaining fields match the indexed document.
 */
package com.teldatro.cloud.search.model;

import lombok.Data;

/**
 * 推送的设备日志
 */
@Data
public class DeviceLogPut {

    private int deviceId;

    /**
     * 日志时间戳(毫秒)
     */
    private long time;

    private Integer dType;

    private String deviceType;

    private String deviceIP;

    private String deviceName;

    private Integer enterpriseId;

    private String enterpriseName;

    private Integer userId;

    private String userName;

    private Integer userRoleId;

    /**
     * @see DeviceLogType
     */
    private Integer logType;

    /**
     * @see OpeSource
     */
    private Integer opeSource;

    private Integer shopId;

    private String shopName;
}
