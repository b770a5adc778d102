/*
 * Starts the search service as a Spring Boot application and registers two beans: a RestTemplate
 * built from Boot's builder, and a ServiceInstance describing this node from its application name,
 * IP address and server port.
 */
package com.teldatro.cloud.search;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
public class SearchApplication {

	public static void main(String[] args) {
		SpringApplication.run(SearchApplication.class, args);
	}

	/**
	 * 结点间同步 topN
	 */
	@Bean
	public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
		return restTemplateBuilder.build();
	}

	/**
	 * 当前结点, 与服务发现中 teldatro-search 的实例按 uri 比较
	 */
	@Bean
	public ServiceInstance serviceInstance(@Value("${spring.application.name}") String serviceId,
			@Value("${spring.cloud.client.ip-address}") String host, @Value("${server.port}") int port) {
		// The instance id is null and secure is false, so the instance reports an http uri built
		// from the host and port.
		return new DefaultServiceInstance(null, serviceId, host, port, false);
	}
}
