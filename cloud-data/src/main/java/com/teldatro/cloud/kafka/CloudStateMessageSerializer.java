/*
 * Kafka value serializer that writes a CloudStateMessageDTO as JSON bytes with fastjson, whatever
 * the topic.
 */
package com.teldatro.cloud.kafka;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.DTO.CloudStateMessageDTO;

import org.apache.kafka.common.serialization.Serializer;

public class CloudStateMessageSerializer implements Serializer<CloudStateMessageDTO> {

    @Override
    public byte[] serialize(String topic, CloudStateMessageDTO data) {
        return JSON.toJSONBytes(data);
    }
}
