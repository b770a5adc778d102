/*
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString for every field of
 * one device on/offline message, and the class holds no logic of its own.
 */
package com.teldatro.cloud.task;

import lombok.Data;

/**
 * 设备上下线(topic-device-inAndOut)的Kafka消息
 */
@Data
public class DeviceInOutRecord {

    /**
     * 门店id
     */
    private Integer deptId;

    private String mac;

    /**
     * 1 上线(入库)，2 下线(出库)
     */
    private Integer type;

    /**
     * 设备状态id，对应 cloud_device_ipc_sign.device_id
     */
    private Integer deviceStatusId;

    private Integer deviceId;

    private String deviceName;

    /**
     * 设备类型，如 20 NVR、21 IPC、240 POS
     */
    private Integer deviceStatusType;

    private Integer dType;
}
