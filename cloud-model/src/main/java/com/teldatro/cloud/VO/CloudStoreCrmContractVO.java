/*
 * Serializable signing status of one store's contract, keyed by store id.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店合同签署状态
 */
@Data
public class CloudStoreCrmContractVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer storeId;

    /**
     * 0-未签署 1-已签
     */
    private Integer status;
}
