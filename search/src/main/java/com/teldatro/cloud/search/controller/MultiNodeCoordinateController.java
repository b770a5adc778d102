/*
 * Accepts top-N state sent by peer search nodes at /device-log/node/sync and merges it into this
 * node's global user stream state, which DeviceLogController reads for user/latest. The endpoint
 * answers true once merge returns and does no checking of the body itself.
 */
package com.teldatro.cloud.search.controller;

import com.teldatro.cloud.search.model.BaseResult;
import com.teldatro.cloud.search.stream.SpringContextGlobalUserStreamState;
import com.teldatro.cloud.search.stream.UserGroupSync;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 多节点
 */
@RestController
@RequestMapping("/device-log/node")
public class MultiNodeCoordinateController {

    private static final Logger log = LoggerFactory.getLogger(MultiNodeCoordinateController.class);

    @Autowired
    private SpringContextGlobalUserStreamState globalUserStreamState;

    @PostMapping("/sync")
    public BaseResult<Boolean> sync(@RequestBody UserGroupSync userGroupSync) {
        globalUserStreamState.merge(userGroupSync);
        return BaseResult.success(true);
    }



}
