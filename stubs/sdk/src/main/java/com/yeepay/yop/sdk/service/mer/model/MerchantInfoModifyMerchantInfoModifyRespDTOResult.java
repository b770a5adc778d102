/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer.model;

import lombok.Data;

/**
 * Answer to a change of merchant details.
 */
@Data
public class MerchantInfoModifyMerchantInfoModifyRespDTOResult {

    private String returnCode;

    private String returnMsg;

    private String applicationStatus;

    private String applicationNo;

    private String merchantNo;
}
