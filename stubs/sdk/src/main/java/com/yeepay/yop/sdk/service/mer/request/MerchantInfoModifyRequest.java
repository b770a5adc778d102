/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.request;

import lombok.Data;

/**
 * Change of merchant details.
 */
@Data
public class MerchantInfoModifyRequest {

    private String requestNo;
}
