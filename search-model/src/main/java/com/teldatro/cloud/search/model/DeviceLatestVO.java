/*
 * A device id with the time of its newest log.
 */
package com.teldatro.cloud.search.model;

import lombok.Data;

/**
 * 用户名下最新的设备
 */
@Data
public class DeviceLatestVO {

    private int deviceId;

    private long time;
}
