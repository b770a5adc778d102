/*
 * Spring entry point for device logs grouped by user. Each flow call is handed to one background
 * thread that feeds a MultiNodeUserGroupDeviceStream, so callers never wait on grouping, and logs
 * reach the stream in submission order.
 */
package com.teldatro.cloud.search.stream;

import com.teldatro.cloud.search.model.DeviceLogPut;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class SpringContextUserGroupDeviceStream implements DeviceLogStream {

    private static final Logger log = LoggerFactory.getLogger(SpringContextUserGroupDeviceStream.class);

    /**
     * One worker over a queue bounded by Integer.MAX_VALUE; a put is rejected only when that queue
     * is full.
     */
    private static final ExecutorService executorService = new ThreadPoolExecutor(1, 1,
            600L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE), new ThreadFactory() {
        int index = 0;
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "group-push-" + (++index));
        }
    }, new ThreadPoolExecutor.AbortPolicy());

    @Autowired
    private DiscoveryClient discoveryClient;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private TopNProperties topNProperties;

    private MultiNodeUserGroupDeviceStream multiNodeUserGroupDeviceStream;

    /**
     * Built after injection because it needs the injected client, template and properties;
     * building it also starts its sync schedule.
     */
    @PostConstruct
    private void init() {
        multiNodeUserGroupDeviceStream = new MultiNodeUserGroupDeviceStream(new UserGroup(),
                discoveryClient, restTemplate, topNProperties);
    }

    @Override
    public void flow(final DeviceLogPut deviceLogPut) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                multiNodeUserGroupDeviceStream.flow(deviceLogPut);
            }
        });
    }

    @Override
    public TopN topN() {
        // Delegated as is; the multi-node stream throws UnsupportedOperationException here and in
        // topUpdatedVer.
        return multiNodeUserGroupDeviceStream.topN();
    }

    @Override
    public long topUpdatedVer() {
        return multiNodeUserGroupDeviceStream.topUpdatedVer();
    }
}
