/*
 * Pairs a group name with its devices, held as GetDeviceListVO entries, so device lists can be
 * shown by group.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CloudDeviceGroupListVO implements Serializable {
    private static final long serialVersionUID = -2762106073223134564L;

    private String groupName;

    private List<GetDeviceListVO> deviceList;
}
