/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.response;

import com.yeepay.yop.sdk.service.mer.model.MerchantInfoModifyMerchantInfoModifyRespDTOResult;

import lombok.Data;

/**
 * Response to a change of merchant details.
 */
@Data
public class MerchantInfoModifyResponse {

    private MerchantInfoModifyMerchantInfoModifyRespDTOResult result;
}
