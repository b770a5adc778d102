/*
 * Describes a store: identifiers, name, status, a cloud-guard activation flag and its expiry time
 * held as a string.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class CloudStoreDTO {

    private String id;
    private String wdzDeptId;
    private String name;
    private String storeNo;
    private Integer status;
    private Boolean isActivateCloudGurad;
    private String activateCloudExpireTime;
}
