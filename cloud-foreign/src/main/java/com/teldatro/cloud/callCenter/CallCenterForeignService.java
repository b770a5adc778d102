/*
 * Declares a Forest HTTP client with one GET call, which puts the record id into the path at
 * placeholder {0} and reads the JSON reply as a list of GetUserIdDTO.
 */
package com.teldatro.cloud.callCenter;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.Get;
import com.teldatro.cloud.DTO.GetUserIdDTO;
import com.teldatro.cloud.base.ResponseBaseParent;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;

import java.util.List;

/**
 * The base URL comes from the Forest variable watchUrl, and TimeForeignInterceptor logs each call.
 */
@BaseRequest(baseURL = "#{watchUrl}",interceptor = TimeForeignInterceptor.class)
public interface CallCenterForeignService {



    /**
     * getUserServiceRecord 根据服务id查询用户通录信息
     * @param recordId String
     * @return ResponseBaseParent<List<GetUserIdDTO>>
     */
    @Get(value = "/feign/orders/serviceRecord/{0}",dataType = "json")
    ResponseBaseParent<List<GetUserIdDTO>> getUserServiceRecord(String recordId);
}
