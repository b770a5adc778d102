/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.request;

import lombok.Data;

/**
 * Merchant registration; each part is a JSON string.
 */
@Data
public class RegisterSaasMerchantV2Request {

    private String requestNo;

    private String businessRole;

    private String parentMerchantNo;

    private String merchantSubjectInfo;

    private String merchantCorporationInfo;

    private String merchantContactInfo;

    private String notifyUrl;

    private String productInfo;

    private String industryCategoryInfo;

    private String settlementAccountInfo;

    private String productQualificationInfo;

    private String functionService;

    private String functionServiceQualificationInfo;

    private String directAgentNo;

    private String merchantAgreementInfo;

    private String businessAddressInfo;

    private String businessScene;
}
