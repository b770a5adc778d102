/*
 * Serializable set of contract-signing details for one store: signing company, phone, credit code
 * and legal person.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: CRM签约参数
 */
@Data
public class CloudStoreCrmContractParamsVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer storeId;

    /**
     * 签约企业名称
     */
    private String signName;

    /**
     * 签约联系电话
     */
    private String signPhone;

    /**
     * 统一社会信用代码
     */
    private String creditCode;

    /**
     * 法人
     */
    private String operator;
}
