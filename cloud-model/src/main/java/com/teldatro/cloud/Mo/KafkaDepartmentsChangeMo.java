/*
 * Store-change message. state is a Short operation code, and the other fields carry the store's
 * name, duty-guard switches, manager user and enterprise at the time of the change.
 */
package com.teldatro.cloud.Mo;

import lombok.Data;

/**
 * 门店变更的Kafka消息
 */
@Data
public class KafkaDepartmentsChangeMo {

    /**
     * 1 新增，2 修改，3 删除
     */
    private Short state;

    private Integer deptId;

    private String deptName;

    /**
     * 是否开启云值守
     */
    private Integer isOnDutyGuard;

    /**
     * 云值守服务开关
     */
    private Integer dutyGuardServiceOn;

    /**
     * 店长用户id
     */
    private Integer storeManagerUserId;

    /**
     * 企业id
     */
    private Integer groupId;
}
