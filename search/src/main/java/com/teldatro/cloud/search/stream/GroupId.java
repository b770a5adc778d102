/*
 * Derives the group key of type T from a log put.
 */
package com.teldatro.cloud.search.stream;

import com.teldatro.cloud.search.model.DeviceLogPut;

public interface GroupId<T> {



    T group(DeviceLogPut deviceLogPut);
}
