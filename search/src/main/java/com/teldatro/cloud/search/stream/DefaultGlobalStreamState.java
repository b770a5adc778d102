/*
 * Holds one top-N list per group key in a concurrent map. merge gets or creates the group's list
 * and pushes each incoming device and time into it, leaving ordering, deduplication and eviction
 * to LinkedListTop. topN and all only read the map, so topN returns null for a group that was
 * never merged.
 */
package com.teldatro.cloud.search.stream;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultGlobalStreamState<G> implements GlobalStreamState<G> {

    private Map<G, TopN> topNMap = new ConcurrentHashMap<>();

    private final TopNProperties topNProperties;

    public DefaultGlobalStreamState(TopNProperties topNProperties) {
        this.topNProperties = topNProperties;
    }

    @Override
    public void merge(G groupId, List<DeviceInfo> top) {
        TopN topN = getOrNew(groupId);
        for (DeviceInfo deviceInfo : top) {
            topN.push(deviceInfo.getDeviceId(), deviceInfo.getTime());
        }
    }

    private TopN getOrNew(G groupId) {
        TopN topN = topNMap.get(groupId);
        if (topN == null) {
            // The second lookup under the lock stops two first merges for the same group from each
            // creating its own list.
            synchronized (this) {
                topN = topNMap.get(groupId);
                if (topN == null) {
                    topN = new LinkedListTop(this.topNProperties.getTopN());
                    this.topNMap.put(groupId, topN);
                }
            }
        }
        return topN;
    }

    @Override
    public TopN topN(G groupId) {
        return this.topNMap.get(groupId);
    }

    @Override
    public Map<G, TopN> all() {
        return Collections.unmodifiableMap(this.topNMap);
    }
}
