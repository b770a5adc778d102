/*
 * Describes one camera-type device for display, with its icon, name, MAC, numeric ID and status
 * ID, several Integer flag fields and an online flag.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.io.Serializable;

@Data
public class CloudWatchDeviceIpcVO implements Serializable {
    private static final long serialVersionUID = -8502519162707865770L;
    /**
     * 设备模型图标
     */
    private String deviceIcon;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备MAC地址
     */
    private String mac;
    /**
     * 设备ID
     */
    private Integer deviceId;
    /**
     * 设备状态ID
     */
    private Integer deviceStatusId;

    private Integer mainDeviceSign;

    private Integer cashDeviceSign;

    private Integer enterDeviceSign;

    /**
     * Because the field is an Integer rather than a boolean, Lombok names its accessors
     * getIsCanptz and setIsCanptz.
     */
    private Integer isCanptz;
    /**
     * 1在线 0离线
     */
    private Integer online;
}
