/*
 * Carries one device update with its depId, deviceId, MAC address and three Integer sign fields,
 * each of which is null when unset.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

@Data
public class CloudDeviceUpdateVO implements Serializable {

    private static final long serialVersionUID = -540339157781821074L;

    private Integer depId;

    private Integer deviceId;

    private String mac;

    private Integer mainDeviceSign;

    private Integer cashDeviceSign;

    private Integer enterDeviceSign;
}
