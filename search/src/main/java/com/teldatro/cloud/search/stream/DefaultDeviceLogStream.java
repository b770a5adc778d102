/*
 * Feeds every device log put into one LinkedListTop of the configured size, keyed by device id
 * with the put's time, and exposes that list and its update version.
 */
package com.teldatro.cloud.search.stream;

import com.teldatro.cloud.search.model.DeviceLogPut;

public class DefaultDeviceLogStream implements DeviceLogStream {

    private TopN topN;

    public DefaultDeviceLogStream(int top) {
        this.topN = new LinkedListTop(top);
    }

    @Override
    public void flow(DeviceLogPut deviceLogPut) {
        this.topN.push(deviceLogPut.getDeviceId(), deviceLogPut.getTime());
    }

    @Override
    public TopN topN() {
        return this.topN;
    }

    @Override
    public long topUpdatedVer() {
        return this.topN.updatedVer();
    }
}
