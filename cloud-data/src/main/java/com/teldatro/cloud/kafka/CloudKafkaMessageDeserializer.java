/*
 * Kafka value deserializer that parses the record's JSON bytes into a CloudKafkaMessageDTO with
 * fastjson. It does not look at the topic.
 */
package com.teldatro.cloud.kafka;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.DTO.CloudKafkaMessageDTO;

import org.apache.kafka.common.serialization.Deserializer;

public class CloudKafkaMessageDeserializer implements Deserializer<CloudKafkaMessageDTO> {
    @Override
    public CloudKafkaMessageDTO deserialize(String topic, byte[] data) {
        return JSON.parseObject(data, CloudKafkaMessageDTO.class);
    }
}
