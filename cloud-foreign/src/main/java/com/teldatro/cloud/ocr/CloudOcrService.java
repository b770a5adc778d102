/*
 * Declares a Forest HTTP client for the OCR service. Its base address comes from the ocrUrl
 * variable, and TimeForeignInterceptor is attached to every request.
 */
package com.teldatro.cloud.ocr;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.VO.OcrCredentialResultVO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;
import com.teldatro.cloud.query.OcrCredentialsQuery;

import java.util.List;

/**
 * ocr服务接口
 */
@BaseRequest(baseURL = "#{ocrUrl}", interceptor = TimeForeignInterceptor.class)
public interface CloudOcrService {

    /**
     * Posts the query as JSON and maps the reply to a list of credential results.
     */
    @Post(url = "/ocr/manage/credentials")
    HttpResponseEntity<List<OcrCredentialResultVO>> getOcrCredentials(@JSONBody OcrCredentialsQuery query);

}
