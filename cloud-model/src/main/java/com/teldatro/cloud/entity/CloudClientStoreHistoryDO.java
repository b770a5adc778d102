/*
 * Records one operation on a guard session, tied to it through cloudClientStoreId. The operator's
 * and store's names are stored alongside their ids, and the String id comes from ASSIGN_ID unless
 * set.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 云值守操作历史表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_client_store_history")
public class CloudClientStoreHistoryDO extends IdEntity<String> {

    /**
     * 值守记录id (cloud_client_store.id)
     */
    private String cloudClientStoreId;

    /**
     * 操作类型，见 CloudStoreStateEnum
     */
    private Integer operateType;

    /**
     * 操作时间 yyyy-MM-dd HH:mm:ss
     */
    private String operateTime;

    private String userName;

    private String userId;

    private String storeId;

    private String storeName;
}
