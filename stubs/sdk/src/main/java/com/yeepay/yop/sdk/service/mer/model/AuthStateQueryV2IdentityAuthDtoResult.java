/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.model;

import lombok.Data;

/**
 * Authorisation state of a merchant for one fee type.
 */
@Data
public class AuthStateQueryV2IdentityAuthDtoResult {

    private String feeType;

    private String authorizeState;
}
