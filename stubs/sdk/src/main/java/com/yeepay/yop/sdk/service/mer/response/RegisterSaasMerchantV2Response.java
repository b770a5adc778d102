/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.response;

import com.yeepay.yop.sdk.service.mer.model.RegisterSaasMerchantV2ContributeMerchantNetInRespDtoResult;

import lombok.Data;

/**
 * Response to a merchant registration.
 */
@Data
public class RegisterSaasMerchantV2Response {

    private RegisterSaasMerchantV2ContributeMerchantNetInRespDtoResult result;
}
