/*
 * Contract for writing top-N records to a store and reading them back.
 */
package com.teldatro.cloud.search.stream;

import com.teldatro.cloud.search.model.DeviceLogTopN;

import java.util.List;

public interface GlobalStreamStateStoreSync  {

    void fsync(List<DeviceLogTopN> deviceLogTopList);

    List<DeviceLogTopN> read();

    DeviceLogTopN read(Integer userId);


}
