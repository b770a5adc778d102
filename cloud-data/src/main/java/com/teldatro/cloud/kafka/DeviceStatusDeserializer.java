/*
 * Converts raw Kafka message bytes into DeviceInOutRecord objects by parsing them as JSON with
 * fastjson.
 */
package com.teldatro.cloud.kafka;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.task.DeviceInOutRecord;

import org.apache.kafka.common.serialization.Deserializer;

public class DeviceStatusDeserializer implements Deserializer<DeviceInOutRecord> {

    /**
     * The topic is ignored, so every topic is parsed into the same type.
     */
    @Override
    public DeviceInOutRecord deserialize(String topic, byte[] data) {
        // Payloads must have the DeviceInOutRecord shape.
        return JSON.parseObject(data, DeviceInOutRecord.class);
    }
}
