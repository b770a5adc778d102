/*
 * Kafka value deserializer that parses the record's JSON bytes into a ServiceStaffOpenDoorDTO with
 * fastjson. It does not look at the topic.
 */
package com.teldatro.cloud.kafka;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.DTO.ServiceStaffOpenDoorDTO;

import org.apache.kafka.common.serialization.Deserializer;

public class ServiceStaffOpenDoorDeserializer implements Deserializer<ServiceStaffOpenDoorDTO> {
    @Override
    public ServiceStaffOpenDoorDTO deserialize(String topic, byte[] data) {
        return JSON.parseObject(data, ServiceStaffOpenDoorDTO.class);
    }
}
