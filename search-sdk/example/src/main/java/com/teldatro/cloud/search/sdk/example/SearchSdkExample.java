package com.teldatro.cloud.search.sdk.example;

import com.teldatro.cloud.search.model.BaseResult;
import com.teldatro.cloud.search.model.DeviceLogPut;
import com.teldatro.cloud.search.sdk.AsyncDeviceLogService;
import com.teldatro.cloud.search.sdk.DefaultAsyncDeviceLogService;
import com.teldatro.cloud.search.sdk.DeviceLogApi;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;

/**
 * Pushes one device log through the SDK and prints the user's latest devices.
 * Arguments: userId deviceId (default 1 1).
 */
@SpringBootApplication
@EnableFeignClients(clients = DeviceLogApi.class)
public class SearchSdkExample {

    public static void main(String[] args) {
        // the SDK's push thread is not a daemon: exit once the runner is done
        System.exit(SpringApplication.exit(SpringApplication.run(SearchSdkExample.class, args)));
    }

    @Bean
    public AsyncDeviceLogService asyncDeviceLogService() {
        return new DefaultAsyncDeviceLogService();
    }

    @Bean
    public CommandLineRunner run(AsyncDeviceLogService asyncDeviceLogService, DeviceLogApi deviceLogApi) {
        return args -> {
            int userId = args.length > 0 ? Integer.parseInt(args[0]) : 1;
            DeviceLogPut deviceLogPut = new DeviceLogPut();
            deviceLogPut.setUserId(userId);
            deviceLogPut.setDeviceId(args.length > 1 ? Integer.parseInt(args[1]) : 1);
            deviceLogPut.setTime(System.currentTimeMillis());
            Future<BaseResult<Boolean>> future = asyncDeviceLogService.put(deviceLogPut);
            System.out.println("put: " + future.get(10, TimeUnit.SECONDS));
            // the user's list fills after the service's node sync (first run 30 s after it starts)
            System.out.println("user latest: " + deviceLogApi.userLatest(userId).getData());
        };
    }
}
