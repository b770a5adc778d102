/*
 * Routes device logs to one local top-N stream per group key and, on a single scheduled thread,
 * pushes each group's current top list to every discovered search node over HTTP. flow goes
 * through getOrNew, which creates a group's stream on first use. sync reads the same group map,
 * asks the subclass to wrap the lists, and posts that model to each node. The per-group map is the
 * only state shared between flow callers and the sync thread.
 */
package com.teldatro.cloud.search.stream;

import com.teldatro.cloud.search.model.DeviceLogPut;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * 将设备日志按分组统计，topN 通过 http 同步到各结点
 *
 */
public abstract class MultiNodeDeviceLogStream<G> implements DeviceLogStream {

    /**
     * Failures in a sync run are logged here; a node's failure skips only that node, and the
     * scheduled task keeps running.
     */
    private static final Logger log = LoggerFactory.getLogger(MultiNodeDeviceLogStream.class);

    /**
     * Maps each log to the key that picks its stream in the local map.
     */
    private final GroupId<G> userIdGroup;

    /**
     * 本地流保存 topN 缓存
     */
    private final Map<G, DeviceLogStreamHolder> local = new ConcurrentHashMap<>();

    /**
     * One thread runs sync; the task is scheduled in the constructor, so each instance starts its
     * own sync loop as soon as it is built.
     */
    private ScheduledExecutorService scheduledExecutorService =
            Executors.newScheduledThreadPool(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "topN-sync");
                }
            });

    private final DiscoveryClient discoveryClient;

    private final RestTemplate restTemplate;

    private final TopNProperties topNProperties;

    private static final String PATH = "/teldatro-search/device-log/node/sync";

    /**
     * Counts sync runs; only the single sync thread touches it.
     */
    private long syncCount = 0;

    public MultiNodeDeviceLogStream(GroupId<G> userIdGroup, DiscoveryClient discoveryClient,
                                    RestTemplate restTemplate, TopNProperties topNProperties) {
        this.userIdGroup = userIdGroup;
        this.discoveryClient = discoveryClient;
        this.restTemplate = restTemplate;
        this.topNProperties = topNProperties;
        // 首次同步延时 30 秒，之后每 3 秒一次
        scheduledExecutorService.scheduleWithFixedDelay(this::sync, 30, 3, TimeUnit.SECONDS);
    }


    /**
     * Wraps the per-group lists of one run into the body posted to every node.
     */
    protected abstract SyncModel<G> syncModel(Map<G, List<DeviceInfo>> syncListMap);


    /**
     * Pairs a group's stream with the version that sync last sent.
     */
    private class DeviceLogStreamHolder {

        private final DeviceLogStream deviceLogStream;

        /**
         * 已同步的数据版本，同步后更新为 {@link DeviceLogStream#topUpdatedVer()}
         */
        private long updatedVer;

        public DeviceLogStreamHolder(DeviceLogStream deviceLogStream) {
            this.deviceLogStream = deviceLogStream;
        }

    }

    /**
     * 同步到所有结点
     */
    private void sync() {
        // The catch is needed: an exception escaping a fixed-delay task cancels all later runs.
        try {
            syncCount ++;
            Map<G, List<DeviceInfo>> syncListMap = new HashMap<>();
            // Iterates while flow may be adding groups; ConcurrentHashMap iteration does not throw
            // on concurrent puts, and a group added mid-loop may be sent now or on the next run.
            for (Map.Entry<G, DeviceLogStreamHolder> streamHolderEntry : local.entrySet()) {
                DeviceLogStreamHolder streamHolder = streamHolderEntry.getValue();
                G groupId = streamHolderEntry.getKey();
                DeviceLogStream deviceLogStream = streamHolder.deviceLogStream;
                // The stream's version has moved past the one last sent, so its current top list
                // is taken and updatedVer catches up.
                if(streamHolder.updatedVer < deviceLogStream.topUpdatedVer()) {
                    syncListMap.put(groupId, deviceLogStream.topN().top());
                    streamHolder.updatedVer = deviceLogStream.topUpdatedVer();
                } else if(syncCount % 1 == 0) {
                    syncListMap.put(groupId, deviceLogStream.topN().top());
                    streamHolder.updatedVer = deviceLogStream.topUpdatedVer();
                }
            }
            // Called even when the map is empty, so nodes still receive a post with no groups.
            SyncModel<G> syncModel = syncModel(syncListMap);
            // The targets are whatever instances the discovery client lists under this service id
            // at this run; an empty list means nothing is sent.
            List<ServiceInstance> serviceInstanceList = discoveryClient.getInstances("teldatro-search");
            for (ServiceInstance serviceInstance : serviceInstanceList) {
                // One node's HTTP error is logged and the nodes after it still get this run's lists.
                try {
                    URI instanceUri = serviceInstance.getUri();
                    HttpEntity request = new HttpEntity(syncModel);
                    ResponseEntity<String> responseEntity =
                            restTemplate.postForEntity(instanceUri + PATH, request, String.class);
                    log.debug(responseEntity.getBody());
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Double-checked creation: the unlocked get serves the common case, and the second get under
     * the lock stops two callers for the same new group from each storing a stream, where the
     * replaced one would lose the logs flowed into it.
     */
    private DeviceLogStream getOrNew(G groupId) {
        DeviceLogStreamHolder streamHolder = local.get(groupId);
        if(streamHolder == null) {
            synchronized (this) {
                streamHolder = local.get(groupId);
                if(streamHolder == null) {
                    // Each group's stream is sized by the configured topN, 10 by default.
                    streamHolder = new DeviceLogStreamHolder(new DefaultDeviceLogStream(topNProperties.getTopN()));
                    local.put(groupId, streamHolder);
                }
            }
        }
        return streamHolder.deviceLogStream;
    }

    @Override
    public void flow(DeviceLogPut deviceLogPut) {
        getOrNew(userIdGroup.group(deviceLogPut)).flow(deviceLogPut);
    }

    @Override
    public TopN topN() {
        // There is no single top list across groups, so this and topUpdatedVer throw on every
        // call.
        throw new UnsupportedOperationException();
    }

    @Override
    public long topUpdatedVer() {
        throw new UnsupportedOperationException();
    }
}
