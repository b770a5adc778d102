/*
 * Makes sure a store's active devices of type 21 cover the main, cash and enter roles. It reads
 * the store's rows through CloudDeviceIpcSignDao and collects which device ids carry each sign. If
 * some role has no device, it marks the newest row for only the missing roles through
 * updateCloudDeviceIpcSign, recording the acting user name.
 */
package com.teldatro.cloud.common;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.cloud.dao.state.CloudDeviceIpcSignDao;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class CloudCommon {

    @Autowired
    private CloudDeviceIpcSignDao cloudDeviceIpcSignDao;

    //门店是否缺少主路收银进店设备
    public void checkMainCashDevice(Integer depId, String userName) {
        // Rows are sorted by id descending, so index 0 later picks the device with the highest id.
        List<CloudDeviceIpcSignDO> cloudDeviceIpcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getStoreId, depId)
                .eq(CloudDeviceIpcSignDO ::getDeviceType, 21)
                .eq(CloudDeviceIpcSignDO::getRowStatus, 1)
                .eq(CloudDeviceIpcSignDO::getStatus, 1)
                .orderByDesc(CloudDeviceIpcSignDO::getId));
        // With no matching devices there is no row to mark, so nothing is written.
        if (cloudDeviceIpcSignList == null || cloudDeviceIpcSignList.isEmpty()) {
            return;
        }

        Set<Long> mainDeviceId = new HashSet<>();
        Set<Long> cashDeviceId = new HashSet<>();
        Set<Long> enterDeviceId = new HashSet<>();
        for (CloudDeviceIpcSignDO cloudDeviceIpcSign : cloudDeviceIpcSignList) {
            // One device may carry several signs, so each flag is checked on its own and its id is
            // added to every set whose flag equals 1.
            if (cloudDeviceIpcSign.getMainDeviceSign() == 1) {
                mainDeviceId.add(cloudDeviceIpcSign.getId());
            }
            if (cloudDeviceIpcSign.getCashDeviceSign() == 1) {
                cashDeviceId.add(cloudDeviceIpcSign.getId());
            }
            if (cloudDeviceIpcSign.getEnterDeviceSign() == 1) {
                enterDeviceId.add(cloudDeviceIpcSign.getId());
            }
        }
        // Each role already has at least one device, so the store is complete and no update is
        // issued.
        if (!mainDeviceId.isEmpty() && !cashDeviceId.isEmpty() && !enterDeviceId.isEmpty()) {
            return;
        }
        CloudDeviceIpcSignDO cloudDeviceIpcSign = cloudDeviceIpcSignList.get(0);

        // Only a missing role gets 1 and a covered role passes null. For example, a store with a
        // main and a cash device but no enter device sends null, null, 1 for the three signs.
        Integer mainStatus = mainDeviceId.isEmpty() ? 1 : null;
        Integer cashStatus = cashDeviceId.isEmpty() ? 1 : null;
        Integer enterStatus = enterDeviceId.isEmpty() ? 1 : null;
        log.info("设置门店{}-{}默认的主-{}、收银-{}、进店设备-{}更新", depId, cloudDeviceIpcSign.getId(), mainStatus, cashStatus, enterStatus);
        cloudDeviceIpcSignDao.updateCloudDeviceIpcSign(cloudDeviceIpcSign.getId(), 1, mainStatus, cashStatus, enterStatus, userName);
    }
}
