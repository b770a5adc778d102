/*
 * Filter for stores that have cloud-watch permission, by enterprise (groupId) and by store name.
 */
package com.teldatro.cloud.query;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 有云值守权限的门店查询
 */
@Data
public class CloudStorePermissionQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 企业id，有企业的用户取自身企业
     */
    private Integer groupId;

    /**
     * 门店名称
     */
    private String name;
}
