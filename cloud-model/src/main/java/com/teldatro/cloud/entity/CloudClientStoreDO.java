/*
 * Maps one guard session of a store: who started it, its state, start and end time strings,
 * duration in seconds, enterprise and service switch. Unlike most store references elsewhere,
 * storeId and userId are Strings here. The String id comes from ASSIGN_ID unless set, and tempId
 * lives only in memory.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 云值守记录表，一行为一次值守
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_client_store")
public class CloudClientStoreDO extends IdEntity<String> {

    /**
     * 门店id
     */
    private String storeId;

    /**
     * 开启值守的用户id
     */
    private String userId;

    /**
     * 状态：0 值守中，1 已结束
     */
    private Integer status;

    /**
     * 开始时间 yyyy-MM-dd HH:mm:ss
     */
    private String startTime;

    /**
     * 结束时间 yyyy-MM-dd HH:mm:ss
     */
    private String endTime;

    /**
     * 值守时长，秒
     */
    private Long watchTime;

    private String remark;

    /**
     * 企业id
     */
    private Integer enterpriseId;

    /**
     * 云值守服务开关
     */
    private Integer dutyGuardServiceOn;

    /**
     * 列表中的临时序号，不入库
     */
    @TableField(exist = false)
    private Integer tempId;
}
