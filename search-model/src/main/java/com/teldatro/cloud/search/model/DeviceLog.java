/*
 * Search result row: the stored log fields plus the display names logTypeName and opeSourceName;
 * in SearchApplicationTest, for example, opeSource 1 reads back as android.
 */
package com.teldatro.cloud.search.model;

import lombok.Data;

/**
 * 设备日志查询结果
 */
@Data
public class DeviceLog {

    private Integer deviceId;

    private Integer dType;

    private String deviceType;

    private String deviceIP;

    private String deviceName;

    private Integer enterpriseId;

    private String enterpriseName;

    private Integer userId;

    private String userName;

    private Integer userRoleId;

    private Integer logType;

    /**
     * {@link DeviceLogType#name(int)}
     */
    private String logTypeName;

    private Integer opeSource;

    /**
     * {@link OpeSource#name(int)}
     */
    private String opeSourceName;

    private Integer shopId;

    private String shopName;
}
