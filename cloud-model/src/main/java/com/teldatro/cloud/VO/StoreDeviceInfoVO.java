/*
 * Describes one device in a store: its identity, MAC, numeric type, icon and pid.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 门店设备信息
 */
@Data
public class StoreDeviceInfoVO {

    private Integer deviceId;

    private String deviceName;

    private String mac;

    /**
     * 设备类型, 20/21
     */
    private Integer deviceType;

    private String deviceIcon;

    private Integer pid;
}
