/*
 * One entry of a user's top list: device id and newest log time.
 */
package com.teldatro.cloud.search.stream;

import lombok.Data;

/**
 * topN 中的一个设备及其最新时间
 */
@Data
public class DeviceInfo {

    private int deviceId;

    private long time;
}
