/*
 * Feign client that asks the teldatro-log service to rerun an export task.
 */
package com.teldatro.cloud.log.sdk;

import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "teldatro-log")
public interface LogDownloadApi {


    /**
     * Sends the task id as a request parameter; the returned BaseResult is untyped.
     */
    @PostMapping("/teldatro-log/logManagement/export/retryExportTask")
    BaseResult retryExportTask(@RequestParam("taskId") Integer taskId);
}
