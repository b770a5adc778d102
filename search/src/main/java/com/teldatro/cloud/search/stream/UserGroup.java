/*
 * Groups each log by its user id, giving one stream per user.
 */
package com.teldatro.cloud.search.stream;

import com.teldatro.cloud.search.model.DeviceLogPut;

public class UserGroup implements GroupId<Integer> {
    @Override
    public Integer group(DeviceLogPut deviceLogPut) {
        return deviceLogPut.getUserId();
    }
}
