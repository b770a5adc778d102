/*
 * Boots the Spring context. @MapperScan registers the MyBatis mapper interfaces of
 * com.teldatro.cloud.dao, and @EnableFeignClients names only I18HubApi, so this annotation creates
 * no other Feign client bean.
 */
package com.teldatro.cloud;

import com.teldatro.i18hub.sdk.client.feign.I18HubApi;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 云值守服务启动类
 */
@SpringBootApplication
@MapperScan("com.teldatro.cloud.dao")
@EnableFeignClients(clients = I18HubApi.class)
public class CloudApplication {

    public static void main(String[] args) {
        SpringApplication.run(CloudApplication.class, args);
    }
}
