/*
 * Store sync that persists nothing: fsync ignores its input and both reads return null, so a
 * caller of read must handle null.
 */
package com.teldatro.cloud.search.stream;

import com.teldatro.cloud.search.model.DeviceLogTopN;

import java.util.List;

public class LocalFileStoreSync implements GlobalStreamStateStoreSync {

    @Override
    public void fsync(List<DeviceLogTopN> deviceLogTopList) {
    }


    @Override
    public List<DeviceLogTopN> read() {
        return null;
    }

    @Override
    public DeviceLogTopN read(Integer userId) {

        return null;
    }


}
