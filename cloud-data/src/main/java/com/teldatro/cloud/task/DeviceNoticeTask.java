/*
 * Buffers device online and offline records in an in-memory queue and processes them in one
 * long-running loop. Producers call addMessage, which waits in 5-second steps while more than 1000
 * records are queued. run starts processDeviceInfo once. An offline record (type 2) that matches
 * active IPC sign rows by mac and device id deletes those rows and rechecks the store's main cash
 * device. An online record (type 1) only runs the query.
 */
package com.teldatro.cloud.task;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.cloud.base.IdNumEntity;
import com.teldatro.cloud.common.CloudCommon;
import com.teldatro.cloud.dao.state.CloudClientStoreDao;
import com.teldatro.cloud.dao.state.CloudDeviceIpcSignDao;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import com.teldatro.cloud.watch.WatchForeignService;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 设备上下线消息处理任务
 */

@Component
public class DeviceNoticeTask implements Runnable{
    private static final Logger log = LoggerFactory.getLogger(DeviceNoticeTask.class);

    private ConcurrentLinkedQueue<DeviceInOutRecord> queue = new ConcurrentLinkedQueue<>();

    private static final int MAX_SIZE = 1000;
    private boolean running = false;

    @Autowired
    private WatchForeignService watchForeignService;

    @Autowired
    private CloudCommon cloudCommon;

    @Autowired
    private CloudDeviceIpcSignDao cloudDeviceIpcSignDao;

    @Autowired
    private CloudClientStoreDao cloudClientStoreDao;


    public boolean addMessage(DeviceInOutRecord record){
        int count = 0;
        // The bound is checked, not reserved. While the size is above 1000, count goes 0 to 4 over
        // four 5-second sleeps, and the fifth check fails, about 20 s in all. Concurrent callers
        // can still push the size past the limit.
        while (queue.size() > MAX_SIZE){
            if(count > 3) {
                log.error("deviceKafka:消息队列已经满了，无法添加:{}", record);
                return false;
            }
            try {
                Thread.sleep(5000);
                count ++;
            } catch (InterruptedException e) {
                // An interrupt during the wait drops the record and returns false.
                return false;
            }
        }
        // A null record is not queued but still reports true.
        if(record != null ) {
            log.info("deviceKafka:添加设备上下线消息:{}", record.toString());
            queue.add(record);
        }
        return true;
    }

    @Override
    public void run() {
        // Later calls return at once; the first call returns only when its thread is interrupted,
        // so it needs a dedicated thread.
        if(!this.running){
            this.running = true;
            log.info("deviceKafka:消息处理任务启动");
            processDeviceInfo();
        }
    }


    private void processDeviceInfo(){
        while (true) {
            DeviceInOutRecord data = queue.poll();
            // Records without a device id or mac are dropped and, like an empty poll, wait 5 s
            // before the next poll; an interrupt ends the loop.
            if (data == null || data.getDeviceStatusId() == null || StringUtils.isEmpty(data.getMac())){
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e){
                    return;
                }
                continue;
            }
            log.info("deviceKafka: 处理设备上下线消息:{}", data.toString());
            // Records whose type is not 1 or 2, or that have no dept id, are dropped with no
            // delay.
            if (data.getType() == null || !(data.getType() == 1 || data.getType() == 2) ||
                    data.getDeptId() == null) {
                continue;
            }

            Integer storeId = data.getDeptId();

            try {
                List<CloudDeviceIpcSignDO> cloudDeviceIpcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                        .eq(CloudDeviceIpcSignDO::getMac, data.getMac())
                        .eq(CloudDeviceIpcSignDO::getDeviceId,  data.getDeviceStatusId())
                        .eq(CloudDeviceIpcSignDO::getRowStatus, 1));
                // Only rows with row status 1 that match both the mac and the device id count.
                // When there are none, nothing changes.
                if(cloudDeviceIpcSignList == null || cloudDeviceIpcSignList.isEmpty()) {
                    continue;
                }
                // Type 1 keeps status 1 and makes no write. Only type 2 sets status 0 and reaches
                // the delete.
                int status = 1;

                if(data.getType() == 1){
                    status = 1;
                } else if(data.getType() == 2) {
                    status = 0;
                }

                // 设备退网
                if (status == 0) {
                    List<Long> idList = cloudDeviceIpcSignList.stream().map(IdNumEntity::getId).collect(Collectors.toList());
                    log.error("deviceKafka:设备退网,数据库中{}数据删除", idList);
                    cloudDeviceIpcSignDao.deleteBatchIds(idList);
                    // Runs after the delete, once per offline record, with the store id taken from
                    // the record.
                    cloudCommon.checkMainCashDevice(data.getDeptId(), "notice-device");
                }
                if(data.getDType() != null && data.getDType() == 20) {}
            } catch (Exception e) {
                // A database or recheck failure is logged with the store id, and the loop moves on
                // without retrying the record.
                log.error("deviceKafka:{}数据库更新设备状态失败, error:{}", storeId, e.getMessage());
            }
        }
    }
}
