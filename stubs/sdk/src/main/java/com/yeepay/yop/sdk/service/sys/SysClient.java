/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.sys;

import com.yeepay.yop.sdk.service.sys.model.MerchantQualUploadMerFileUploadRespDtoResult;
import com.yeepay.yop.sdk.service.sys.request.MerchantQualUploadRequest;
import com.yeepay.yop.sdk.service.sys.response.MerchantQualUploadResponse;

/**
 * Qualification file upload. No payment provider is reached: the file stays where it is and its
 * own URL is answered.
 */
public class SysClient {

    public MerchantQualUploadResponse merchantQualUpload(MerchantQualUploadRequest request) {
        MerchantQualUploadMerFileUploadRespDtoResult result = new MerchantQualUploadMerFileUploadRespDtoResult();
        result.setReturnCode("REG00000");
        result.setReturnMsg("上传成功");
        result.setMerQualUrl(request.getMerQual().toURI().toString());
        MerchantQualUploadResponse response = new MerchantQualUploadResponse();
        response.setResult(result);
        return response;
    }
}
