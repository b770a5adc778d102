/*
 * Exposes device log reads under /device-log. search hands the bound query parameters to
 * DeviceLogService and wraps the hits in a success result. user/latest looks up the given user's
 * top-N in the shared global user stream state, the same state that node sync merges into, and
 * returns its current devices.
 */
package com.teldatro.cloud.search.controller;

import com.teldatro.cloud.search.model.BaseResult;
import com.teldatro.cloud.search.model.DeviceLog;
import com.teldatro.cloud.search.model.DeviceLogQuery;
import com.teldatro.cloud.search.service.DeviceLogService;
import com.teldatro.cloud.search.stream.DeviceInfo;
import com.teldatro.cloud.search.stream.SpringContextGlobalUserStreamState;
import com.teldatro.cloud.search.stream.TopN;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/device-log")
public class DeviceLogController {

    private static final Logger log = LoggerFactory.getLogger(DeviceLogController.class);

    @Autowired
    private DeviceLogService deviceLogService;

    @Autowired
    private SpringContextGlobalUserStreamState globalUserStreamState;

    @GetMapping("search")
    public BaseResult<List<DeviceLog>> search(DeviceLogQuery deviceLogQuery) {
        return BaseResult.success(deviceLogService.search(deviceLogQuery));
    }

    @GetMapping("user/latest")
    public BaseResult<List<DeviceInfo>> userLatest(@RequestParam Integer userId) {
        TopN topN = globalUserStreamState.topN(userId);
        // A user with no top-N yet gets an empty list rather than null; otherwise top() is copied
        // into a new ArrayList before being wrapped.
        List<DeviceInfo> deviceInfoList = topN == null ? new ArrayList<>() : new ArrayList<>(topN.top());
        return BaseResult.success(deviceInfoList);
    }

}
