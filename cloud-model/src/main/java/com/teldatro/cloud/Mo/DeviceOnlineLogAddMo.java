/*
 * Flat Kafka payload for one device's state change, keyed by store id and MAC, also carrying the
 * device's type, id and name.
 */
package com.teldatro.cloud.Mo;

import lombok.Data;

/**
 * 设备上下线消息(topic-device-onAndOff)
 */
@Data
public class DeviceOnlineLogAddMo {

    private Integer deptId;

    private String mac;

    /**
     * 1:上线, 其他:下线
     */
    private Integer type;

    /**
     * 设备类型
     */
    private Integer deviceStatusType;

    private Integer deviceId;

    private String deviceName;
}
