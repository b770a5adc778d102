/*
 * Top list of devices for one stream, fed by push(deviceId, ts) and carrying a version.
 */
package com.teldatro.cloud.search.stream;

import java.util.List;

/**
 * 获取当前流的topN
 *
 */
public interface TopN {


    void push(int deviceId, long ts);

    /**
     * 是否包含
     */
    boolean contains(int deviceId);

    /**
     * 获取当前 topN
     */
    List<DeviceInfo> top();

    long updatedVer();

}
