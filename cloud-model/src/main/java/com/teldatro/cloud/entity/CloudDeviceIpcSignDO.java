/*
 * Maps one device bound to a store. It carries flags marking the device as main, cashier or
 * entrance, its type and online state, and enterprise, store name and audit columns. The Long id
 * is auto-incremented.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 门店设备表，记录主路、收银、进店设备标记
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_device_ipc_sign")
public class CloudDeviceIpcSignDO extends IdNumEntity<Long> {

    /**
     * 门店id
     */
    private Integer storeId;

    /**
     * 设备id
     */
    private Integer deviceId;

    private String deviceName;

    private String deviceIcon;

    private String mac;

    /**
     * 设备类型：20 NVR，21 IPC，240 POS
     */
    private Integer deviceType;

    /**
     * 主路设备：1 是，0 否
     */
    private Integer mainDeviceSign;

    /**
     * 收银设备：1 是，0 否
     */
    private Integer cashDeviceSign;

    /**
     * 进店设备：1 是，0 否
     */
    private Integer enterDeviceSign;

    private Integer status;

    /**
     * 在线状态：1 在线，0 离线
     */
    private Integer onOffStatus;

    private Integer rowStatus;

    private Integer enterpriseId;

    private String deptName;

    private String createBy;

    private String updateBy;

    /**
     * 创建时间，数据库默认当前时间
     */
    private Date createdTime;

    /**
     * 更新时间，数据库在更新时刷新
     */
    private Date updatedTime;
}
