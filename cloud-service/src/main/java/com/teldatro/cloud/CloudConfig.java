/*
 * All three consumer beans come from one helper that takes Spring Boot's spring.kafka consumer
 * settings and overrides only the group id and the auto offset reset. They therefore differ by
 * group alone, and each keeps its own committed offsets. The producer reuses the producer settings
 * with a String key serializer and a CloudStateMessageDTO value serializer.
 */
package com.teldatro.cloud;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.teldatro.cloud.DTO.CloudStateMessageDTO;
import com.teldatro.cloud.constant.CloudWatchConstant;
import com.teldatro.cloud.kafka.CloudStateMessageSerializer;

import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * Beans the cloud service injects and no starter makes: the Kafka clients that NoticeKafkaCollect
 * polls and NoticeKafkaProducer sends with, the RedisTemplate of RedisClient and MyBatis-Plus paging.
 */
@Configuration
public class CloudConfig {

    /**
     * Spring Boot's bound spring.kafka settings (bootstrap servers and the rest), the base of
     * every Kafka client built here.
     */
    @Autowired
    private KafkaProperties kafkaProperties;

    /**
     * Reads cloud_guard_user_event_topic and service_staff_open_door.
     */
    @Bean
    public KafkaConsumer<String, String> orderKafkaConsumer() {
        // Each consumer bean gets a distinct group id, so committing offsets on one never moves
        // another's position.
        return consumer("cloud-watch-notice");
    }

    /**
     * Reads topic-device-inAndOut beside the @KafkaListener of group cloud-watch, so it has a group
     * of its own and gets every record too.
     */
    @Bean
    public KafkaConsumer<String, String> deviceKafkaConsumer() {
        return consumer("cloud-watch-device");
    }

    /**
     * Subscribed to department-change-push.
     */
    @Bean
    public KafkaConsumer<String, String> initDepartmentKafkaConsumer() {
        return consumer("cloud-watch-department");
    }

    /**
     * Sends set_cloud_guard_state.
     */
    @Bean
    public KafkaProducer<String, CloudStateMessageDTO> kafkaProducer() {
        // Serializer instances passed to the constructor take precedence over any serializer
        // classes named in the properties. CloudStateMessageSerializer turns each
        // CloudStateMessageDTO into the record value.
        return new KafkaProducer<>(kafkaProperties.buildProducerProperties(),
                new StringSerializer(), new CloudStateMessageSerializer());
    }

    /**
     * The bean is named redisTemplate, so Spring Boot's own template of that name is not created
     * and this one is injected instead. Keys and hash keys are plain strings. Values go through
     * GenericJackson2JsonRedisSerializer, which writes the class name into the JSON so that reads
     * return the stored type. Changing the value serializer leaves entries already cached
     * unreadable.
     */
    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        redisTemplate.setHashValueSerializer(new GenericJackson2JsonRedisSerializer());
        return redisTemplate;
    }

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        // The MySQL pagination interceptor adds LIMIT and a count query to MyBatis-Plus Page
        // calls. Without it, those queries return every row.
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }

    /**
     * Takes Spring's consumer settings, then overrides the group id and the auto offset reset from
     * CloudWatchConstant, whatever spring.kafka sets for them. A KafkaConsumer is not thread-safe,
     * so each bean built here must be polled from a single thread.
     */
    private KafkaConsumer<String, String> consumer(String groupId) {
        Map<String, Object> properties = kafkaProperties.buildConsumerProperties();
        properties.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        properties.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, CloudWatchConstant.KAFKA_AUTO_OFFSET_RESET);
        return new KafkaConsumer<>(properties, new StringDeserializer(), new StringDeserializer());
    }
}
