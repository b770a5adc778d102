/*
 * Serializable store with cloud-duty access, carrying its business category as an id and a name.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 有云值守权限的门店
 */
@Data
public class CloudStorePermissionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    /**
     * 业态
     */
    private Integer categoryId;

    private String categoryName;
}
