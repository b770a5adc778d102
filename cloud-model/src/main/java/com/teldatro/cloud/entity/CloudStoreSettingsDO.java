/*
 * Maps the cloud_store_settings table, one row per store, holding door, door-check and contract
 * status codes, a remark and the creating and updating user names. Lombok equality also defers to
 * the inherited base entity.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 门店设置表，每个门店一行
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_store_settings")
public class CloudStoreSettingsDO extends IdNumEntity<Integer> {

    private Integer storeId;

    /**
     * 门禁状态，默认0
     */
    private Integer doorStatus;

    /**
     * 门禁校验状态，默认1
     */
    private Integer doorCheckStatus;

    private String remark;

    /**
     * 合同状态，默认0
     */
    private Integer contractStatus;

    private String createBy;

    private String updateBy;
}
