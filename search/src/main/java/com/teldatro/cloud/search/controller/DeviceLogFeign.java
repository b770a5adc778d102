/*
 * Receives device log writes at /feign/device-log/put. Each put is first fed to the in-memory user
 * group stream and then persisted through DeviceLogService, and the endpoint answers true once
 * both calls return.
 */
package com.teldatro.cloud.search.controller;

import com.teldatro.cloud.search.model.BaseResult;
import com.teldatro.cloud.search.model.DeviceLogPut;
import com.teldatro.cloud.search.service.DeviceLogService;
import com.teldatro.cloud.search.stream.SpringContextUserGroupDeviceStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/feign/device-log")
public class DeviceLogFeign {

    private static final Logger log = LoggerFactory.getLogger(DeviceLogFeign.class);

    @Autowired
    private SpringContextUserGroupDeviceStream springContextUserGroupDeviceStream;

    @Autowired
    private DeviceLogService deviceLogService;

    @PostMapping("put")
    public BaseResult<Boolean> put(@RequestBody DeviceLogPut deviceLogPut) {
        // Runs before the store write, so if upsert throws, the stream has already taken the
        // event, and if flow throws, nothing is stored.
        springContextUserGroupDeviceStream.flow(deviceLogPut);
        deviceLogService.upsert(deviceLogPut);
        return BaseResult.success(true);
    }



}
