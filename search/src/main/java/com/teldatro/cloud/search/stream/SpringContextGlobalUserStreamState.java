/*
 * Holds the cluster-wide per-user top lists on this node and persists them. init builds the state,
 * schedules fsync, then loads stored records and merges them back. Lists synced from other nodes
 * arrive through merge(UserGroupSync) and are folded in on one background thread, while the other
 * merge and topN go straight to the state on the caller's thread. Only the node that NodeSelect
 * picks as first writes to the store.
 */
package com.teldatro.cloud.search.stream;

import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teldatro.cloud.search.model.DeviceLogTopN;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.stereotype.Component;

/**
 * 用户全流 topN 状态存储
 *
 */
@Component
public class SpringContextGlobalUserStreamState implements StreamState<Integer>, GroupTopN<Integer> {

    private static final Logger log = LoggerFactory.getLogger(SpringContextGlobalUserStreamState.class);


    /**
     * 用于合并排序
     */
    private static final ExecutorService executorService = new ThreadPoolExecutor(1, 1,
            600L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE), new ThreadFactory() {
        int index = 0;
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "group-merge-" + (++index));
        }
    }, new ThreadPoolExecutor.AbortPolicy());


    /**
     * Static, so every instance of this bean shares the one fsync thread.
     */
    private static final ScheduledExecutorService scheduledExecutorService =  new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        int index = 0;
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "state-fsync-" + (++index));
        }
    }, new ThreadPoolExecutor.AbortPolicy());


    @Autowired
    private NodeSelect nodeSelect;

    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Set in init rather than at construction, because it is built from an injected field.
     */
    private DefaultGlobalUserGroupStreamState globalUserGroupStreamState;

    @Autowired
    private TopNProperties topNProperties;

    @Autowired
    private GlobalStreamStateStoreSync globalStreamStateStoreSync;


    /**
     * Runs every 5 seconds after a 60-second start delay; a node not chosen by NodeSelect returns
     * at once, so only that node writes.
     */
    private void fsync() {
        try {
            ServiceInstance serviceInstance = nodeSelect.firstIsMyself();
            if (serviceInstance == null) {
                return;
            }
            List<DeviceLogTopN> deviceLogTopNList = new ArrayList<>();
            Map<Integer, TopN> all = globalUserGroupStreamState.all();
            for (Map.Entry<Integer, TopN> entry : all.entrySet()) {
                Integer userId = entry.getKey();
                TopN topN = entry.getValue();
                DeviceLogTopN deviceLogTopN = new DeviceLogTopN();
                // Id and user id are both the user id, so each user maps to one record.
                deviceLogTopN.setId(userId);
                deviceLogTopN.setUserId(userId);
                // The list is stored as a JSON string; a serialization failure ends the whole run
                // in the outer catch, and nothing is written.
                deviceLogTopN.setTopList(objectMapper.writeValueAsString(topN.top()));
                deviceLogTopNList.add(deviceLogTopN);
            }
            globalStreamStateStoreSync.fsync(deviceLogTopNList);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }


    @PostConstruct
    private void init() {
        // Created before fsync is scheduled, since fsync reads it.
        globalUserGroupStreamState = new DefaultGlobalUserGroupStreamState(topNProperties);
        scheduledExecutorService.scheduleWithFixedDelay(this::fsync, 60, 5, TimeUnit.SECONDS);
        try {
            // One failing record, such as unreadable JSON, stops the records after it from
            // loading, because the loop sits inside the try.
            List<DeviceLogTopN> all = globalStreamStateStoreSync.read();
            for (DeviceLogTopN deviceLogTopN : all) {
                int userId = deviceLogTopN.getUserId();
                String topList = deviceLogTopN.getTopList();
                // The JSON array written by fsync is read back one DeviceInfo element at a time.
                MappingIterator<DeviceInfo> values = objectMapper.readerFor(DeviceInfo.class).readValues(topList);
                List<DeviceInfo> deviceInfoList = new ArrayList<>();
                values.forEachRemaining(new Consumer<DeviceInfo>() {
                    @Override
                    public void accept(DeviceInfo deviceInfo) {
                        deviceInfoList.add(deviceInfo);
                    }
                });
                globalUserGroupStreamState.merge(userId, deviceInfoList);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    @Override
    public void merge(Integer groupId, List<DeviceInfo> top) {
        // Runs on the caller's thread, unlike merge(UserGroupSync).
        globalUserGroupStreamState.merge(groupId, top);
    }

    @Override
    public TopN topN(Integer groupId) {
        return globalUserGroupStreamState.topN(groupId);
    }

    public void merge(final UserGroupSync userGroupSync) {
        // Returns before the merge is applied; a failure inside is only logged.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<Integer, List<DeviceInfo>> listMap = userGroupSync.getSyncList();
                    for (Map.Entry<Integer, List<DeviceInfo>> entry : listMap.entrySet()) {
                        globalUserGroupStreamState.merge(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        });
    }

}
