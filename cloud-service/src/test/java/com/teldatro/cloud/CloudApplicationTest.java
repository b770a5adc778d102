/*
 * Three smoke checks run on the started context. The named background threads and three Kafka
 * listener containers must be running. RedisClient must hand a pushed list back as the requested
 * class. NoticeKafkaCollect must read department changes published to the broker, one per call.
 */
package com.teldatro.cloud;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.config.KafkaListenerEndpointRegistry;
import org.springframework.kafka.listener.MessageListenerContainer;

import com.teldatro.cloud.DTO.WanJiUserDTO;
import com.teldatro.cloud.Mo.KafkaDepartmentsChangeMo;
import com.teldatro.cloud.cache.redis.RedisClient;
import com.teldatro.cloud.task.NoticeKafkaCollect;

/**
 * Starts the whole cloud service on MariaDB, Redis, an embedded Kafka and the platform stand-in.
 */
class CloudApplicationTest extends CloudServiceTest {

    @Autowired
    private KafkaListenerEndpointRegistry kafkaListenerEndpointRegistry;

    @Autowired
    private RedisClient redisClient;

    /**
     * The bean that polls the department consumer. Its deptChange(timeout) returns one parsed
     * change, and the test treats a null as an empty poll.
     */
    @Autowired
    private NoticeKafkaCollect noticeKafkaCollect;

    @Value("${spring.kafka.bootstrap-servers}")
    private String brokers;

    @Test
    void startsTaskThreadsAndKafkaListeners() {
        // Snapshot of the names of live threads. The names must match exactly, so renaming a task
        // thread breaks this check.
        Set<String> threads = Thread.getAllStackTraces().keySet().stream()
                .filter(Thread::isAlive).map(Thread::getName).collect(Collectors.toSet());
        assertThat(threads).contains("NoticePushTask-service", "MessageSendTask-message",
                "Store-approved-message", "deviceNoticeTask-message");
        // Exactly three containers are expected, so adding or removing a @KafkaListener changes
        // the count this check needs.
        assertThat(kafkaListenerEndpointRegistry.getListenerContainers())
                .hasSize(3).allMatch(MessageListenerContainer::isRunning);
    }

    @Test
    void cachedListComesBackAsItsClass() {
        // Clears any list left by an earlier run, so the emptiness check means something.
        redisClient.delete("test-users");
        assertThat(redisClient.getList("test-users", WanJiUserDTO.class)).isEmpty();
        WanJiUserDTO user = new WanJiUserDTO();
        user.setPhone("13900000201");
        redisClient.pushList("test-users", Collections.singletonList(user));
        // get(0).getPhone() would throw ClassCastException if the list came back holding maps
        // instead of WanJiUserDTO objects.
        assertThat(redisClient.getList("test-users", WanJiUserDTO.class).get(0).getPhone()).isEqualTo("13900000201");
        redisClient.delete("test-users");
    }

    /** Each store change sent to department-change-push is read, one a call. */
    @Test
    void departmentChangesAreReadOneByOne() throws Exception {
        // A plain String producer, separate from the service's producer bean, whose values must be
        // CloudStateMessageDTO.
        Map<String, Object> properties = new HashMap<>();
        properties.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, brokers);
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(properties, new StringSerializer(), new StringSerializer())) {
            for (int deptId : new int[] {9101, 9102}) {
                // The payload for 9101 is {"state":2,"deptId":9101,"deptName":"Store 9101"}. get()
                // blocks until the broker acknowledges, so both records exist before polling
                // starts.
                producer.send(new ProducerRecord<>("department-change-push", "dept", "{\"state\":2,\"deptId\":" + deptId + ",\"deptName\":\"Store " + deptId + "\"}")).get();
            }
        }
        Set<Integer> read = new HashSet<>();
        // Runs at most 30 one-second polls and stops once both ids are seen. The set ignores
        // repeats and arrival order.
        for (int i = 0; i < 30 && read.size() < 2; i++) {
            KafkaDepartmentsChangeMo change = noticeKafkaCollect.deptChange(Duration.ofSeconds(1));
            if (change != null) {
                read.add(change.getDeptId());
            }
        }
        assertThat(read).containsExactlyInAnyOrder(9101, 9102);
    }
}
