/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.model;

import java.util.List;

import lombok.Data;

/**
 * Answer to an authorisation-state query.
 */
@Data
public class AuthStateQueryV2RespDtoResult {

    private String returnCode;

    private String returnMsg;

    private List<AuthStateQueryV2IdentityAuthDtoResult> identityAuthDtos;
}
