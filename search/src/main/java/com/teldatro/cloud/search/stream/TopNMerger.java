/*
 * Folds one group's top list into a merged result.
 */
package com.teldatro.cloud.search.stream;

import java.util.List;

/**
 * 合并topN
 *
 */
public interface TopNMerger<G> {

    void merge(G groupId, List<DeviceInfo> top);

}
