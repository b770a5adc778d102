/*
 * Rename request: the acting user, the target device status id and the new name.
 */
package com.teldatro.cloud.Mo;

import lombok.Data;

/**
 * 修改设备名称
 */
@Data
public class UpdateDeviceNameFeignMo {

    private Integer userId;

    private Integer deviceStatusId;

    private String deviceName;
}
