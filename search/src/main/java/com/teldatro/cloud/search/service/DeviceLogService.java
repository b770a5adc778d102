/*
 * Service contract for device logs: a filtered paged search, and upserts for a top-N record and
 * for an incoming log put.
 */
package com.teldatro.cloud.search.service;

import com.teldatro.cloud.search.model.DeviceLog;
import com.teldatro.cloud.search.model.DeviceLogPut;
import com.teldatro.cloud.search.model.DeviceLogQuery;
import com.teldatro.cloud.search.model.DeviceLogTopN;

import java.util.List;

public interface DeviceLogService {

    List<DeviceLog> search(DeviceLogQuery deviceLogQuery);

    void upsert(DeviceLogTopN deviceLogTopN);


    void upsert(DeviceLogPut deviceLogPut);


}
