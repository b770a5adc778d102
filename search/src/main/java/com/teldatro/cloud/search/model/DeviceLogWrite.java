/*
 * Document stored in the device-log index, which DeviceLogRead maps as well. It has no time field,
 * and index settings are left to the server's configuration.
 */
package com.teldatro.cloud.search.model;

import lombok.Data;
import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Setting;

/**
 * 设备日志索引文档, 每个设备保留最新一条
 */
@Data
@Document(indexName = "device-log")
@Setting(useServerConfiguration = true)
public class DeviceLogWrite {

    /**
     * The device id is the document id, so a new log of a device overwrites its earlier document.
     */
    @Id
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

    private Integer opeSource;

    private Integer shopId;

    private String shopName;
}
