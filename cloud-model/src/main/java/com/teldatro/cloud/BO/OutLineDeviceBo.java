package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * 离线停用设备
 */
@Data
public class OutLineDeviceBo {

    /**
     * 设备id
     */
    private Integer deviceinfoId;

    /**
     * 还原标志 0停用,1启用
     */
    private Integer restore = 1;
}
