/*
 * Contract for a stream that consumes log puts into one top-N.
 */
package com.teldatro.cloud.search.stream;

import com.teldatro.cloud.search.model.DeviceLogPut;

public interface DeviceLogStream {


    void flow(DeviceLogPut deviceLogPut);


    TopN topN();

    public long topUpdatedVer();

}
