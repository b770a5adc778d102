/*
 * A device on an order: its ids, its name and the URL of its recording.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 订单关联的值守设备及其录像
 */
@Data
public class OrderDeviceDTO {

    private Integer deviceId;

    private Integer deviceStatusId;

    private String deviceName;

    private String videoUrl;
}
