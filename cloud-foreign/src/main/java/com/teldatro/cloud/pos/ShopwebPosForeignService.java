/*
 * Declares a Forest HTTP client for the shopweb POS service at the posUrl base. Both calls post a
 * query object and pass the caller's token in the Ovo-Authorization header. One looks up cloud
 * records for a ticket, and the other binds devices.
 */
package com.teldatro.cloud.pos;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.Body;
import com.dtflys.forest.annotation.Header;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.VO.PosRecordDeviceVO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;
import com.teldatro.cloud.query.PosBindDeviceQuery;
import com.teldatro.cloud.query.PosRecordQuery;

import java.util.List;

@BaseRequest(baseURL = "#{posUrl}", interceptor = TimeForeignInterceptor.class)
public interface ShopwebPosForeignService {


    /**
     * 根据小票查找云版记录
     */
    @Post(url = "/shopweb-ipos/iposTicket/getCloudRecordByTicket")
    public HttpResponseEntity<List<PosRecordDeviceVO>> getCloudRecordByTicket(@Header(value = "Ovo-Authorization") String ovoAuth,
                                                                              @Body PosRecordQuery query);

    /**
     * 绑定设备
     */
    @Post(url = "/shopweb-ipos/iposDevice/bindDevices", contentType = "application/json")
    public HttpResponseEntity<String> posBindDevices(@Header(value = "Ovo-Authorization") String ovoAuth,
                                                     @Body PosBindDeviceQuery query);


}
