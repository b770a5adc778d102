/*
 * Carries a store's signing state as reported by the CRM contract callback, with Lombok generating
 * accessors, equals and hashCode.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: CRM签约回调内容
 */
@Data
public class CrmContractContentVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer storeId;

    /**
     * 0-未签署 1-已签
     */
    private Integer status;
}
