/*
 * Declares a Forest HTTP client that posts a MessageRequest as its JSON body to the message hub
 * send path under the messageUrl base, returning the reply as HttpResponseEntity of String.
 */
package com.teldatro.cloud.message;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;
import com.teldatro.messagehub.sdk.model.MessageRequest;

@BaseRequest(baseURL = "#{messageUrl}", interceptor = TimeForeignInterceptor.class)
public interface MessageForeignService {


    /**
     * 发送消息
     */
    @Post(url = "/messagehub-control/feign/message/send")
    public HttpResponseEntity<String> sendMessage(@JSONBody MessageRequest messageRequest);

}
