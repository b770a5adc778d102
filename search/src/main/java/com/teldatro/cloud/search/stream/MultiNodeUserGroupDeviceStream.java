/*
 * Fixes the group key to the integer user id and wraps each sync run's per-user lists in a
 * UserGroupSync, the subtype that SpringContextGlobalUserStreamState.merge accepts when it folds
 * synced lists into the global state.
 */
package com.teldatro.cloud.search.stream;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.web.client.RestTemplate;

/**
 * 多结点按照 用户 id 分组的多结点设备最新流
 *
 */
public class MultiNodeUserGroupDeviceStream extends MultiNodeDeviceLogStream<Integer> {

    public MultiNodeUserGroupDeviceStream(GroupId<Integer> userIdGroup, DiscoveryClient discoveryClient,
                                          RestTemplate restTemplate, TopNProperties topNProperties) {
        super(userIdGroup, discoveryClient, restTemplate, topNProperties);
    }

    @Override
    protected SyncModel<Integer> syncModel(Map<Integer, List<DeviceInfo>> syncListMap) {
        UserGroupSync userGroupSync = new UserGroupSync();
        userGroupSync.setSyncList(syncListMap);
        return userGroupSync;
    }
}
