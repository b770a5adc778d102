/*
 * Maps one user-to-store selection row with an auto-increment Long id.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.BO.CloudClientStoreBO;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户最近选择的门店记录表，只追加，最新一行为当前选择
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_client_store_relation")
public class CloudClientStoreRelationDO extends IdNumEntity<Long> {

    private String userId;

    private String storeId;

    /**
     * Copies only userId and storeId from the BO, leaving id null so the database assigns it on
     * insert. A null BO throws NullPointerException.
     */
    public static CloudClientStoreRelationDO fromCloudClientStore(CloudClientStoreBO cloudClientStoreBO) {
        CloudClientStoreRelationDO relationDO = new CloudClientStoreRelationDO();
        relationDO.setUserId(cloudClientStoreBO.getUserId());
        relationDO.setStoreId(cloudClientStoreBO.getStoreId());
        return relationDO;
    }
}
