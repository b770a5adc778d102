/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.request;

import lombok.Data;

/**
 * Change of merchant details: the signed merchant's number and its new data, each part a JSON string.
 */
@Data
public class MerchantInfoModifyRequest {

    private String requestNo;

    private String merchantNo;

    private String notifyUrl;

    private String merchantSubjectInfo;

    private String merchantCorporationInfo;

    private String merchantContactInfo;

    private String industryCategoryInfo;

    private String businessAddressInfo;
}
