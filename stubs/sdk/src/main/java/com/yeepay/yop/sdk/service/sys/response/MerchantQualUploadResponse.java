/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.sys.response;

import com.yeepay.yop.sdk.service.sys.model.MerchantQualUploadMerFileUploadRespDtoResult;

import lombok.Data;

/**
 * Response to a qualification file upload.
 */
@Data
public class MerchantQualUploadResponse {

    private MerchantQualUploadMerFileUploadRespDtoResult result;
}
