/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.sys.model;

import lombok.Data;

/**
 * Answer to a qualification file upload.
 */
@Data
public class MerchantQualUploadMerFileUploadRespDtoResult {

    private String returnCode;

    private String returnMsg;

    private String merQualUrl;
}
