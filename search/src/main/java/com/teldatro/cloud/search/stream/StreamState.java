package com.teldatro.cloud.search.stream;

/**
 * 接收多个不同时期流结果，得到当前流的topN
 *
 */
public interface StreamState<G> extends TopNMerger<G>{

}
