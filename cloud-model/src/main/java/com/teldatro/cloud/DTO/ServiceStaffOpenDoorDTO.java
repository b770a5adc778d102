package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 值守端远程开关门的Kafka消息
 */
@Data
public class ServiceStaffOpenDoorDTO {

    /**
     * 开门时间 yyyy-MM-dd HH:mm:ss
     */
    private String openDoorTime;

    /**
     * 1 开门，0 关门
     */
    private Integer state;

    private Integer userId;

    private Integer depId;
}
