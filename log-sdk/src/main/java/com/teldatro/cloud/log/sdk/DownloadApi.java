package com.teldatro.cloud.log.sdk;

import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Calls resolve by service name "teldatro-log", and each mapped path still carries that name as its
 * prefix.
 */
@FeignClient("teldatro-log")
public interface DownloadApi {

    /**
     * 重试导出任务
     * @param taskId 任务ID
     * @return 重试结果
     */
    @PostMapping("/teldatro-log/logManagement/export/retryExportTask")
    BaseResult retryExportTask(@RequestParam("taskId") Integer taskId);
}
