package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 云值守用户事件的Kafka消息
 */
@Data
public class CloudKafkaMessageDTO {

    /**
     * 事件类型，见 EventMsgEnum
     */
    private Integer kafkaMsgType;

    /**
     * 门店id
     */
    private Integer depId;

    private Integer userId;

    /**
     * 事件内容，如订单号
     */
    private String content;

    /**
     * 事件时间 yyyy-MM-dd HH:mm:ss
     */
    private String time;
}
