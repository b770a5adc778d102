/*
 * Flat, serializable parameter object for service calls, filled by BaseDTO.toBaseParam.
 */
package com.teldatro.cloud.common.base;

import lombok.Data;

import java.io.Serializable;

@Data
public  class BaseParamVo implements Serializable {
    private Integer curUserId;
    private Integer curGroupId;
    private Integer isAgency;
    private Boolean isSuperAdmin;
    private Integer enterpriseId;
    private Integer pageSize;
    private Integer pageNumber;
    private Integer bizDataRange;

    /**
     * Prefers curGroupId and falls back to enterpriseId, which is where toBaseParam stores the
     * group.
     */
    public Integer getGroupId2(){
        return curGroupId != null ?curGroupId:enterpriseId;
    }
}
