/*
 * Holds one watch-service activation record as a Lombok @Data bean with generated accessors,
 * equals, hashCode and toString. It flattens the enterprise, department, service person and user
 * details into one object, and carries a nested list of that user's orders.
 */
package com.teldatro.cloud.DTO;

import java.util.List;

import lombok.Data;

/**
 * 观察服务开通记录表
 */
@Data
public class WatchServiceRecordInfoDTO {


    private Integer id;

    private String openRecordId;

    /**
     * 企业id
     */
    private Integer enterpriseId;

    /**
     * 部门id
     */
    private Integer depId;

    /**
     * openid
     */
    private String openId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 开通时间
     */
    private String createTime;

    /**
     * 服务人员姓名
     */
    private String serviceUserName;

    /**
     * 是否下过订单
     */
    private Boolean hasOrders;

    /**
     * 入职时间
     */
    private String entryTime;

    /**
     * 离职时间
     */
    private String departureTime;

    private String orderNo;

    private String deviceId;

    private String payTime;

    private String depName;

    private String enterpriseName;

    /**
     * 服务人员id
     */
    private Integer serviceUserId;

    /**
     * 预警服务状态 1开 2关
     */
    private Integer dutyGuardServiceOn;

    /**
     * 0 在职员工 1离职员工
     */
    private Integer watchType;


    /**
     * Per-order details go in this list, apart from the single orderNo, deviceId and payTime
     * above; it is null until set, since it has no initializer.
     */
    private List<WatchServiceOrderDTO> orders;

    @Data
    public static class WatchServiceOrderDTO {

        private String orderNo;

        private String details;

        private Integer serviceId;

        private String orderCreateTime;
    }


}
