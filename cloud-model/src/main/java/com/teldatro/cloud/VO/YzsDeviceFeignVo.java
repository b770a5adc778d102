/*
 * Maps one store device as returned by the device-management service. It holds identity, model and
 * numeric type, MAC, thumbnail, online state, creation time, several Integer flags and the audio
 * output count.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 设备管理服务返回的门店设备
 */
@Data
public class YzsDeviceFeignVo {

    private Integer deviceStatusId;

    private Integer deviceId;

    private String deviceName;

    /**
     * 设备型号
     */
    private String deviceType;

    /**
     * 设备类型, 如 20 NVR, 21 IPC
     */
    private Integer dtype;

    private String mac;

    private String thumbUrl;

    private Integer online;

    private String createTime;

    private Integer pid;

    private Integer canOutLine;

    private Integer canUpdateName;

    /**
     * 音频输出口
     */
    private Integer audioOutputNumber;

    private Integer index;

    private Integer yzsMainIpc;

    private Integer isCanptz;
}
