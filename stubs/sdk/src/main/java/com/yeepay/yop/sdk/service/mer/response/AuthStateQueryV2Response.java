/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.response;

import com.yeepay.yop.sdk.service.mer.model.AuthStateQueryV2RespDtoResult;

import lombok.Data;

/**
 * Response to an authorisation-state query.
 */
@Data
public class AuthStateQueryV2Response {

    private AuthStateQueryV2RespDtoResult result;
}
