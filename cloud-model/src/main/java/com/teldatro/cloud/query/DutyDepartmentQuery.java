/*
 * Paged filter for on-duty stores by enterprise, name, category, service and activation flags, and
 * a manager's name or phone.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 值守门店查询
 */
@Data
public class DutyDepartmentQuery {

    private Integer enterpriseId;

    private String depName;

    private Integer businessCategory;

    private Integer dutyGuardServiceOn;

    private Integer isOnDutyGuard;

    private Integer activationStatus;

    /**
     * 店长姓名或手机号
     */
    private String shopManager;

    private Integer pageNum;

    private Integer pageSize;
}
