/*
 * Declares a Spring Cloud OpenFeign client whose methods become HTTP calls to the "teldatro-log"
 * service. The calls either save operation logs and login records or query login and user counts
 * over a time range. Each method maps to one fixed path and gets its reply wrapped in BaseResult.
 * The methods share no state and need no call order.
 */
package com.teldatro.cloud.log.sdk;

import com.teldatro.cloud.log.model.LogChangePojo;
import com.teldatro.cloud.log.model.LogPojo;
import com.teldatro.cloud.log.model.LoginLogPojo;
import com.teldatro.cloud.log.model.SimpleCountObject;
import com.teldatro.module.shared.BaseResult;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Resolved by the service name "teldatro-log". The annotation sets no path, so every mapping below
 * repeats the "/teldatro-log" prefix itself.
 */
@FeignClient(value = "teldatro-log")
public interface LogApi {

    /**
     * 保存操作日志
     */
    @PostMapping("/teldatro-log/feign/log/saveLog")
    BaseResult<Long> save(@RequestBody LogPojo logPojo);

    /**
     * Takes the same LogPojo body as save but posts to its own asyncSaveLog endpoint.
     */
    @PostMapping("/teldatro-log/feign/log/asyncSaveLog")
    BaseResult<Long> asyncSave(@RequestBody LogPojo logDto);

    /**
     * 保存登录记录
     */
    @PostMapping("/teldatro-log/feign/log/saveLoginRecordSdk")
    BaseResult saveLoginRecordSdk(@RequestBody LoginLogPojo dto);

    /**
     * All three query parameters are sent as plain strings, so the service defines the time
     * format. Rows come back as untyped maps keyed by whatever the service returns.
     */
    @GetMapping("/teldatro-log/feign/log/getVersionLoginCount")
    BaseResult<List<Map<String, Object>>> getVersionLoginCount(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime, @RequestParam("client") String client);

    /**
     * Takes the same parameters as getVersionLoginCount but calls a different endpoint.
     */
    @GetMapping("/teldatro-log/feign/log/getVersionUserCount")
    BaseResult<List<Map<String, Object>>> getVersionUserCount(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime, @RequestParam("client") String client);

    /**
     * Sits under the loginLog path rather than log, and filters by enterpriseId instead of client.
     */
    @GetMapping("/teldatro-log/feign/loginLog/getEnterpriseLoginCount")
    BaseResult<List<SimpleCountObject>> getEnterpriseLoginCount(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime, @RequestParam("enterpriseId") Integer enterpriseId);

    /**
     * 保存操作日志
     */
    @PostMapping("/teldatro-log/feign/log/saveLogIncludingChanges")
    BaseResult<Long> saveLogIncludingChanges(@RequestBody LogChangePojo logChangePojo);

    /**
     * enterpriseId is optional; when it is null, Feign leaves it out of the query string.
     */
    @GetMapping("/teldatro-log/feign/log/hasLoginByUser")
    BaseResult<Boolean> hasLoginByUser(@RequestParam("userId") Integer userId, @RequestParam(value = "enterpriseId",required = false) Integer enterpriseId);
}
