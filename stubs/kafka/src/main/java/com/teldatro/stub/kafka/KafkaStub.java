/*
 * Stand-in for the Kafka host of the cloud service: one broker run from Maven Central's jars
 * (spring-kafka-test's EmbeddedKafkaBroker around Apache Kafka's own server) on localhost,
 * with the topics the cloud service reads and writes.
 */
package com.teldatro.stub.kafka;

import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * Starts the broker on the port of system property {@code kafka.port} (default 9092) and runs until stopped.
 */
public class KafkaStub {

    /** Topics named in cloud-data/cloud-service and in the cloud service's application.yml. */
    static final String[] TOPICS = {"cloud_guard_user_event_topic", "service_staff_open_door",
            "topic-device-inAndOut", "topic-device-onAndOff", "department-change-push", "set_cloud_guard_state"};

    public static void main(String[] args) throws Exception {
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1, TOPICS)
                .kafkaPorts(Integer.getInteger("kafka.port", 9092));
        broker.afterPropertiesSet();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        System.out.println("Kafka stand-in running on " + broker.getBrokersAsString());
        Thread.currentThread().join();
    }
}
