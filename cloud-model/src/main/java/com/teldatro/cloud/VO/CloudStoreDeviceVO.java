/*
 * Groups the devices of one store under its department id, as a serializable Lombok data object.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: N个门店收集N个设备
 */
@Data
public class CloudStoreDeviceVO implements Serializable {

    /**
     * Fixed version id keeps serialized copies readable while fields stay compatible.
     */
    private static final long serialVersionUID = -5187874618132461952L;

    /**
     * 门店id
     */
    private Integer depId;

    /**
     * 设备信息 cfg_id_type_oem_ip 进行格式化
     */
    private List<StoreDeviceInfoVO> deviceInfo;

}
