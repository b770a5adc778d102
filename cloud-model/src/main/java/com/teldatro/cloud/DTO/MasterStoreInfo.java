/*
 * Plain holder of a store's id, name and enterprise name.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 组织服务返回的门店
 */
@Data
public class MasterStoreInfo {

    private Integer id;

    private String name;

    /**
     * 企业名称
     */
    private String groupName;
}
