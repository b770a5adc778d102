package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 云值守门店事件表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_client_event")
public class CloudClientEventDO extends IdNumEntity<Integer> {

    /**
     * 门店id
     */
    private Integer storeId;

    /**
     * 触发事件的用户id
     */
    private Integer userId;

    /**
     * 事件类型，见 EventMsgEnum
     */
    private Integer eventType;

    /**
     * 来源：1 kafka，2 应用
     */
    private Integer source;

    /**
     * 事件时间
     */
    private Date eventTime;

    /**
     * 事件内容
     */
    private String eventContent;
}
