/*
 * Plain data holder for a store's id, name and enterprise id.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * 组织服务返回的门店
 */
@Data
public class DepartmentPojo {

    private Integer id;

    private String name;

    /**
     * 企业id
     */
    private Integer groupId;
}
