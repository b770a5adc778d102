package com.teldatro.cloud.kafka;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.DTO.ServiceStaffOpenDoorDTO;
import com.teldatro.cloud.task.DeviceInOutRecord;

import org.apache.kafka.common.serialization.Deserializer;

public class DeviceStatusDeserializer implements Deserializer<DeviceInOutRecord> {

    @Override
    public DeviceInOutRecord deserialize(String topic, byte[] data) {
        // Payloads must have the ServiceStaffOpenDoorDTO shape. That type is returned as a
        // DeviceInOutRecord.
        return JSON.parseObject(data, ServiceStaffOpenDoorDTO.class);
    }
}
