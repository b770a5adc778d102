/*
 * Holds the result of a merchant onboarding request to Yibao: the request number sent, the
 * application and merchant numbers returned, the status, the contract link, the audit opinion and
 * the progress text.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class YiBaoJoinResultDTO {

    /**
     * 你平台请求易宝的请求号
     */
    private String requestNo;

    /**
     * 易宝返回给你平台的申请单号
     */
    private String applicationNo;

    /**
     * 易宝返回给你平台的商户号
     */
    private String merchantNo;

    /**
     * 申请状态
     */
    private String applicationStatus;

    /**
     * 电子合同链接
     */
    private String agreementSignUrl;


    /**
     * 审核意见
     */
    private String auditOpinion;

    /**
     * 进度描述
     */
    private String progressDescription;

}
