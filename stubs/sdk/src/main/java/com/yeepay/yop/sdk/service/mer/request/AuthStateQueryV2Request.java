/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.request;

import lombok.Data;

/**
 * Query of a merchant's authorisation state.
 */
@Data
public class AuthStateQueryV2Request {

    private String merchantNo;
}
