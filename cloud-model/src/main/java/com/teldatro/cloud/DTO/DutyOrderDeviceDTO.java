/*
 * Device id and device name, both strings, attached to a duty record.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 值守记录关联的设备
 */
@Data
public class DutyOrderDeviceDTO {

    private String deviceId;

    private String deviceName;
}
