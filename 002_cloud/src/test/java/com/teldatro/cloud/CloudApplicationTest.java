package com.teldatro.cloud;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.config.KafkaListenerEndpointRegistry;
import org.springframework.kafka.listener.MessageListenerContainer;

/**
 * Starts the whole cloud service on MariaDB, Redis, an embedded Kafka and the platform stand-in.
 */
class CloudApplicationTest extends CloudServiceTest {

    @Autowired
    private KafkaListenerEndpointRegistry kafkaListenerEndpointRegistry;

    @Test
    void startsTaskThreadsAndKafkaListeners() {
        Set<String> threads = Thread.getAllStackTraces().keySet().stream()
                .filter(Thread::isAlive).map(Thread::getName).collect(Collectors.toSet());
        assertThat(threads).contains("NoticePushTask-service", "MessageSendTask-message",
                "Store-approved-message", "deviceNoticeTask-message");
        assertThat(kafkaListenerEndpointRegistry.getListenerContainers())
                .hasSize(3).allMatch(MessageListenerContainer::isRunning);
    }
}
