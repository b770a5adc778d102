/*
 * Keeps the devices with the newest times, at most top of them, in a list sorted by ascending time
 * alongside a set of their ids. Every method is synchronized on the instance, and ver counts
 * insertions so callers can tell when the list changed.
 */
package com.teldatro.cloud.search.stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class LinkedListTop implements TopN {

    private final int top;

    /**
     * Index 0 holds the oldest time and is the entry evicted when the list is full.
     */
    private final LinkedList<DeviceInfo> deviceInfoList;
    //包含的deviceId
    private final Set<Integer> deviceIdSet = new HashSet<>();

    private long ver;

    public LinkedListTop(int top) {
        this.top = top;
        this.deviceInfoList = new LinkedList<>();

    }

    /**
     * 插入元素
     * @param deviceId
     * @param time 只要大于0; 已有的设备时间更新时按新时间移到新位置
     */
    @Override
    public synchronized void push(int deviceId, long time) {
        if (time <= 0) {
            return;
        }
        // A device appears only once: a newer time removes its old entry so it can be reinserted,
        // while an equal or older time is ignored.
        if (this.deviceIdSet.contains(deviceId)) {
            DeviceInfo old = this.deviceInfoList.stream().filter(d -> d.getDeviceId() == deviceId).findFirst().get();
            if (old.getTime() >= time) {
                return;
            }
            this.deviceInfoList.remove(old);
            this.deviceIdSet.remove(deviceId);
        }

        // The backward scan leaves foundIndex as the index to insert after, or -1 when the list is
        // empty or the time is not above the oldest; equal times go before existing ones. Example:
        // [10,20,30] with 25 stops at i=2 since 20<25<=30, giving 1.
        int foundIndex = -1;
        //大于,并且前一个小于
        for (int i = this.deviceInfoList.size() - 1; i >= 0; i--) {
            DeviceInfo larger = this.deviceInfoList.get(i);
            long maxTime = larger.getTime();
            if (time > maxTime) {
                //刚好找到,
                foundIndex = i;
                break;
            }
            long minTime = 0;
            if (i - 1 >= 0) {
                minTime = this.deviceInfoList.get(i - 1).getTime();
            }
            if (time <= larger.getTime() && time > minTime) {
                // 找到了
                foundIndex = i - 1;
                break;
            }
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setTime(time);
        // When the list is full the oldest entry makes room, so a time not above it is dropped; a
        // top of 0 counts the empty list as full and stores nothing.
        if (this.deviceInfoList.size() == this.top) {
            //插在这里
            if (foundIndex == -1) {
                //小于最小的,不插入
                return;
            }
            if (foundIndex == this.deviceInfoList.size() - 1) {
                DeviceInfo removeFirst = this.deviceInfoList.removeFirst();
                //插在最后
                this.deviceInfoList.offer(deviceInfo);
                this.deviceIdSet.add(deviceId);
                this.deviceIdSet.remove(removeFirst.getDeviceId());
                ver++;
            } else {
                // Removing the head shifts indexes down by one, so adding at foundIndex lands
                // after the original element: [10,20,30] with 25 becomes [20,25,30].
                DeviceInfo removeFirst = this.deviceInfoList.removeFirst();
                // 插前foundIndex
                this.deviceInfoList.add(foundIndex, deviceInfo);
                this.deviceIdSet.add(deviceId);
                this.deviceIdSet.remove(removeFirst.getDeviceId());
                ver++;
            }
        } else {
            if (foundIndex == -1) {
                this.deviceInfoList.push(deviceInfo);
                this.deviceIdSet.add(deviceId);
                ver++;
            } else {
                // 未移除头部,插在foundIndex之后
                this.deviceInfoList.add(foundIndex + 1, deviceInfo);
                this.deviceIdSet.add(deviceId);
                ver++;
            }
        }

    }

    /**
     * 是否包含
     *
     * @param deviceId
     * @return
     */
    @Override
    public synchronized boolean contains(int deviceId) {
        for (int i = 0; i < this.deviceInfoList.size(); i++) {
            DeviceInfo deviceInfo = this.deviceInfoList.get(i);
            if (deviceInfo.getDeviceId() == deviceId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized List<DeviceInfo> top() {
        // A snapshot, oldest first, unaffected by later pushes.
        return Collections.unmodifiableList(new ArrayList<>(this.deviceInfoList));
    }

    @Override
    public synchronized long updatedVer() {
        return this.ver;
    }
}
