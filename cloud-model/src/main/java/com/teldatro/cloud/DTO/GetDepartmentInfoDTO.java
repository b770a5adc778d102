/*
 * Store details as the organize service returns them: ids, names, owner, area, address, contact,
 * phone and logo. It has two separate Integer duty-guard flags, isOnDutyGuard and
 * dutyGuardServiceOn.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 组织服务返回的门店详情
 */
@Data
public class GetDepartmentInfoDTO {

    private Integer id;

    private String name;

    /**
     * 企业id
     */
    private Integer groupId;

    private String groupName;

    /**
     * User id of the store's owner; it is an Integer, unlike the string contactor.
     */
    private Integer shopOwnerId;

    /**
     * 区域名称
     */
    private String locationName;

    private String address;

    /**
     * 联系人
     */
    private String contactor;

    private String mobilePhone;

    private String logoUrl;

    private Integer isOnDutyGuard;

    /**
     * 预警服务状态
     */
    private Integer dutyGuardServiceOn;
}
