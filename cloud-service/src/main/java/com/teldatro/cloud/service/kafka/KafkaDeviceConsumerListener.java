/*
 * Consumes two Kafka topics of device events and turns them into CloudDeviceIpcSignDO records for
 * CloudDeviceIpcSignService. Stock-in and stock-out events for device type 240 are saved with
 * status, on-off and row flags all 1 or all 0. Online and offline events for types 20, 21 and 240
 * are passed to a status update with only the on-off flag set. Both listeners skip blank payloads,
 * records without a dept id or MAC, and other device types by returning normally without calling
 * the service.
 */
package com.teldatro.cloud.service.kafka;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.Mo.DeviceOnlineLogAddMo;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import com.teldatro.cloud.service.CloudDeviceIpcSignService;
import com.teldatro.cloud.task.DeviceInOutRecord;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@Component
public class KafkaDeviceConsumerListener{

    private static final Logger log = LoggerFactory.getLogger(KafkaDeviceConsumerListener.class);

    @Resource
    private CloudDeviceIpcSignService cloudDeviceIpcSignService;

    /**
     * Requires a dept id, a device status type and a non-blank MAC; anything missing is logged and
     * skipped.
     */
    @KafkaListener(topics = "${kafka.topic.topic-device-inAndOut}", groupId = "cloud-watch")
    public void deviceInAndOutListener(ConsumerRecord<String, String> record) {
        String value = record.value();
        log.info("deviceInAndOutListener 消费流程数据:{}", value);
        if(StringUtils.isNotBlank(value)) {
            DeviceInOutRecord deviceInOutRecord = JSON.parseObject(value, DeviceInOutRecord.class);
            if(deviceInOutRecord == null || deviceInOutRecord.getDeptId() == null || deviceInOutRecord.getDeviceStatusType() == null || StringUtils.isBlank(deviceInOutRecord.getMac())) {
                log.error("deviceInAndOutListener 设备信息不完整:{}", JSON.toJSONString(deviceInOutRecord));
                return;
            }
            Integer deviceStatusType = deviceInOutRecord.getDeviceStatusType();
            // 只处理设备类型为240的记录
            if(deviceStatusType == null || deviceStatusType != 240) {
                return;
            }
            CloudDeviceIpcSignDO deviceIpcSignDO = new CloudDeviceIpcSignDO();
            deviceIpcSignDO.setStoreId(deviceInOutRecord.getDeptId());
            deviceIpcSignDO.setMac(deviceInOutRecord.getMac());
            deviceIpcSignDO.setDeviceType(deviceStatusType);
            deviceIpcSignDO.setDeviceId(deviceInOutRecord.getDeviceId());
            deviceIpcSignDO.setDeviceName(deviceInOutRecord.getDeviceName());
            // A type of 1 marks stock-in; every other value, such as 0 or 2, is treated as
            // stock-out and sets all three flags to 0.
            if(deviceInOutRecord.getType() == 1) {
                // 入库
                deviceIpcSignDO.setStatus(1);
                deviceIpcSignDO.setOnOffStatus(1);
                deviceIpcSignDO.setRowStatus(1);
            } else {
                // 出库
                deviceIpcSignDO.setStatus(0);
                deviceIpcSignDO.setOnOffStatus(0);
                deviceIpcSignDO.setRowStatus(0);
            }
            // In-and-out events use saveCloudDevice, while the online and offline listener uses
            // updateCloudDeviceStatus.
            cloudDeviceIpcSignService.saveCloudDevice(deviceIpcSignDO);
        }

    }

    /**
     * Here the event type is required up front, while the device status type is checked only in
     * the filter below.
     */
    @KafkaListener(topics = "${kafka.topic.topic-device-onAndOff}", groupId = "cloud-watch")
    public void deviceOnAndOffListener(ConsumerRecord<String, String> record) {
        String value = record.value();
        log.info("deviceOnAndOffListener 消费流程数据:{}", value);
        if(StringUtils.isNotBlank(value)) {
            DeviceOnlineLogAddMo deviceOnlineLogAddMo = JSON.parseObject(value, DeviceOnlineLogAddMo.class);
            if(deviceOnlineLogAddMo == null || deviceOnlineLogAddMo.getDeptId() == null || StringUtils.isBlank(deviceOnlineLogAddMo.getMac()) || deviceOnlineLogAddMo.getType() == null) {
                log.error("deviceOnAndOffListener 设备信息不完整:{}", JSON.toJSONString(deviceOnlineLogAddMo));
                return;
            }
            Integer deviceStatusType = deviceOnlineLogAddMo.getDeviceStatusType();
            // 只处理设备类型为20、21、240的记录
            if(deviceStatusType == null || (deviceStatusType != 20 && deviceStatusType != 21) && deviceStatusType != 240) {
                return;
            }
            CloudDeviceIpcSignDO deviceIpcSignDO = new CloudDeviceIpcSignDO();
            deviceIpcSignDO.setStoreId(deviceOnlineLogAddMo.getDeptId());
            deviceIpcSignDO.setMac(deviceOnlineLogAddMo.getMac());
            deviceIpcSignDO.setDeviceType(deviceStatusType);
            deviceIpcSignDO.setDeviceId(deviceOnlineLogAddMo.getDeviceId());
            deviceIpcSignDO.setDeviceName(deviceOnlineLogAddMo.getDeviceName());
            // Type 1 gives on-off status 1 and any other type gives 0; status and row status are
            // left unset, unlike in the in-and-out listener.
            deviceIpcSignDO.setOnOffStatus(deviceOnlineLogAddMo.getType() == 1?1: 0);
            cloudDeviceIpcSignService.updateCloudDeviceStatus(deviceIpcSignDO);
        }
    }
}
