/*
 * Publishes CloudStateMessageDTO values to the set_cloud_guard_state topic through an injected
 * KafkaProducer and reports the outcome as a boolean.
 */
package com.teldatro.cloud.task;

import com.teldatro.cloud.DTO.CloudStateMessageDTO;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NoticeKafkaProducer {

    private final static Logger log = LoggerFactory.getLogger(NoticeKafkaProducer.class);
    
    @Autowired
    private KafkaProducer<String, CloudStateMessageDTO> kafkaProducer;
    
    private final static String TOPIC = "set_cloud_guard_state";


    public boolean send(CloudStateMessageDTO cloudStateMessageDTO) {
        try {
            // KafkaProducer.send is asynchronous, so true means the record was handed to the
            // producer, not that the broker stored it; only an exception thrown during the call
            // itself, such as a serialization error, gives false.
            kafkaProducer.send(new ProducerRecord<>(TOPIC, cloudStateMessageDTO));
            log.info("send kafka topic:{}, message: {}", TOPIC, cloudStateMessageDTO);
            return true;
        }catch (Exception exception) {
            log.error("消息发送异常, ex:{}", exception.toString());
            return false;
        }
    }
}
