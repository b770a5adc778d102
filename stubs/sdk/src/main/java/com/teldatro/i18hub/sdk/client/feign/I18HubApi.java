/*
 * Stand-in for the i18hub SDK's Feign client (an outside library no registry serves).
 */
package com.teldatro.i18hub.sdk.client.feign;

import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;
import com.teldatro.module.shared.BaseResult;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The i18hub service, found by the name "i18hub" through service discovery.
 */
@FeignClient(name = "i18hub")
public interface I18HubApi {

    @PostMapping("/i18hub/push")
    BaseResult<I18PushResponse> push(@RequestBody I18PushRequest request);
}
