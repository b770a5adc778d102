/*
 * Feign client for the teldatro-log service; each method sends an HTTP POST with its arguments as
 * request parameters and reads back a BaseResult wrapping a list.
 */
package com.teldatro.cloud.log.sdk;

import com.teldatro.cloud.log.model.LogChangeTotalPojo;
import com.teldatro.cloud.log.model.LogPojo;
import com.teldatro.module.shared.BaseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "teldatro-log")
public interface LogChangeApi {

    /**
     * Asks for change totals of one object type in a group between two times; the time strings are
     * sent as given, so the remote endpoint sets their format.
     */
    @PostMapping("/teldatro-log/feign/logChange/getLogDetailByTime")
    BaseResult<List<LogChangeTotalPojo>> getLogDetailByTime(@RequestParam("groupId") Integer groupId,
                                     @RequestParam("objectType") Integer objectType,
                                     @RequestParam("startTime") String startTime,
                                     @RequestParam("endTime") String endTime);

    /**
     * Same group and time window, filtered by an operation name, returning individual log records.
     */
    @PostMapping("/teldatro-log/feign/logChange/getLogByTime")
    BaseResult<List<LogPojo>> getLogByTime(@RequestParam("groupId") Integer groupId,
                                     @RequestParam("operation") String operation,
                                     @RequestParam("startTime") String startTime,
                                     @RequestParam("endTime") String endTime);
}
