/*
 * Runs two SearchApplication nodes: this test's context as node 1 and a second context started in
 * start(). Both use one ElasticsearchStub server and list each other as the teldatro-search
 * instances. Tests push logs over HTTP or through the Feign SDK and read them back by search, the
 * per-user latest list and the top-list repository, using await to poll while the periodic jobs
 * run. Nothing is cleared between tests, so each test uses its own user id, 1 through 9.
 */
package com.teldatro.cloud.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.teldatro.cloud.search.model.BaseResult;
import com.teldatro.cloud.search.model.DeviceLatestVO;
import com.teldatro.cloud.search.model.DeviceLogPut;
import com.teldatro.cloud.search.model.DeviceLogRead;
import com.teldatro.cloud.search.repo.DeviceLogReadRepository;
import com.teldatro.cloud.search.repo.DeviceLogTopNRepository;
import com.teldatro.cloud.search.sdk.DefaultAsyncDeviceLogService;
import com.teldatro.cloud.search.sdk.DeviceLogApi;
import com.teldatro.cloud.search.stream.DeviceInfo;
import com.teldatro.cloud.search.stream.MultiNodeUserGroupDeviceStream;
import com.teldatro.cloud.search.stream.SpringContextGlobalUserStreamState;
import com.teldatro.cloud.search.stream.TopNProperties;
import com.teldatro.cloud.search.stream.UserGroup;
import com.teldatro.stub.elasticsearch.ElasticsearchStub;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestTemplate;

/**
 * Each job of the search service on two nodes (this context and a second SearchApplication)
 * sharing one Elasticsearch stand-in. Nodes sync 30 s after start, the first node writes top lists
 * 60 s after start, so the tests wait for those.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = "search.top.top-n=3")
class SearchApplicationTest {

    /**
     * Shared by both nodes; started first because args needs its port.
     */
    private static ElasticsearchStub es;

    /**
     * Lower of the two free ports; node 1, this context, listens here.
     */
    private static int port1;

    private static int port2;

    /**
     * Second node, closed in stop().
     */
    private static ConfigurableApplicationContext node2;

    /**
     * Plain client that returns raw JSON strings, so tests compare exact bodies; the last test
     * also gives it to the stream it builds.
     */
    private final RestTemplate http = new RestTemplate();

    @Autowired
    private DeviceLogReadRepository deviceLogReadRepository;

    @Autowired
    private DeviceLogTopNRepository deviceLogTopNRepository;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private DeviceLogApi deviceLogApi;

    @Autowired
    private DefaultAsyncDeviceLogService asyncDeviceLogService;

    /**
     * Gives node 1 the SDK beans, so tests call the service through the Feign client and the async
     * service the way a client application would.
     */
    @TestConfiguration
    @EnableFeignClients(clients = DeviceLogApi.class)
    static class SdkCaller {
        @Bean
        DefaultAsyncDeviceLogService asyncDeviceLogService() {
            return new DefaultAsyncDeviceLogService();
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // Port 0 is passed, and the actual port is read back through getPort when building the
        // URIs.
        es = ElasticsearchStub.start(0, null);
        int a = freePort();
        int b = freePort();
        // node 1 (this context) sorts first by URI, so it is the node that writes the top lists
        port1 = Math.min(a, b);
        port2 = Math.max(a, b);
        // Node 2 starts here with server.port set to port2.
        node2 = new SpringApplicationBuilder(SearchApplication.class).run(args(port2));
    }

    @AfterAll
    static void stop() throws Exception {
        // Closes node 2 before the Elasticsearch server it uses.
        node2.close();
        es.stop();
    }

    @DynamicPropertySource
    static void node1(DynamicPropertyRegistry registry) {
        // Builds node 1's settings from the same argument list as node 2, so it reads es, port1
        // and port2 and depends on start() having set them.
        for (String arg : args(port1)) {
            // substring(2) drops the leading "--", and the split limit of 2 splits only at the
            // first '=', so values that contain '=' stay whole.
            String[] kv = arg.substring(2).split("=", 2);
            registry.add(kv[0], () -> kv[1]);
        }
    }

    /**
     * Both nodes get the same instance list, [0] at port1 and [1] at port2, so each can reach the
     * other; the ip-address placeholder is resolved by Spring in each context.
     */
    private static String[] args(int port) {
        String node = "--spring.cloud.discovery.client.simple.instances.teldatro-search";
        return new String[]{"--server.port=" + port, "--search.top.top-n=3",
                "--spring.elasticsearch.uris=http://localhost:" + es.getPort(),
                node + "[0].uri=http://${spring.cloud.client.ip-address}:" + port1,
                node + "[1].uri=http://${spring.cloud.client.ip-address}:" + port2};
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * All endpoints are served under the /teldatro-search path.
     */
    private static String url(int port, String path) {
        return "http://localhost:" + port + "/teldatro-search" + path;
    }

    private String put(int port, DeviceLogPut log) {
        return http.postForObject(url(port, "/feign/device-log/put"), log, String.class);
    }

    private String latest(int port, int userId) {
        return http.getForObject(url(port, "/device-log/user/latest?userId=" + userId), String.class);
    }

    /**
     * Polls every 500 ms for up to 120 s, enough for the 30 s sync and the 60 s top-list write,
     * and returns the last value even if it never matched, so the caller's assertion shows what
     * was seen.
     */
    private static <T> T await(Supplier<T> value, Predicate<T> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        T current = value.get();
        while (!done.test(current) && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            current = value.get();
        }
        return current;
    }

    @Test
    void putStoresTheLog() {
        assertEquals("{\"data\":true}", put(port1, log(1, 11, 1000)));
        // The document is found by device id 11 right after put returns.
        DeviceLogRead stored = deviceLogReadRepository.findById(11).get();
        assertEquals(1, stored.getUserId());
        assertEquals("cam-11", stored.getDeviceName());
    }

    @Test
    void searchReturnsMatchingLogs() {
        put(port1, log(2, 21, 1000));
        put(port1, log(2, 22, 2000));
        put(port1, log(3, 31, 3000));
        // log() sets shopId to deviceId % 2, so user 2 has 21 in shop 1 and 22 in shop 0; only 21
        // matches. Counting the "deviceId" keys counts the results.
        String found = http.getForObject(url(port1, "/device-log/search?userId=2&shopId=1"), String.class);
        assertEquals(1, found.split("\"deviceId\"").length - 1, found);
        // For 21, logType is 21 % 4 = 1, and opeSource 1 gives the name android.
        assertTrue(found.contains("\"deviceId\":21") && found.contains("\"logTypeName\":\"录像回放\"")
                && found.contains("\"opeSourceName\":\"android\""), found);
        assertEquals("{\"data\":[]}", http.getForObject(url(port1, "/device-log/search?userId=404"), String.class));
    }

    @Test
    void userLatestKeepsTheNewestTopN() throws InterruptedException {
        assertEquals("{\"data\":[]}", latest(port1, 4));
        put(port1, log(4, 41, 1000));
        put(port1, log(4, 42, 3000));
        put(port1, log(4, 43, 2000));
        put(port1, log(4, 44, 4000));
        // With top-n 3 the oldest log, 41 at 1000, is dropped, and the rest are listed by
        // ascending time: 43 at 2000, 42 at 3000, 44 at 4000.
        String expected = "{\"data\":[{\"deviceId\":43,\"time\":2000},{\"deviceId\":42,\"time\":3000},"
                + "{\"deviceId\":44,\"time\":4000}]}";
        assertEquals(expected, await(() -> latest(port1, 4), expected::equals));
    }

    @Test
    void logsPutOnOneNodeShowOnTheOther() throws InterruptedException {
        put(port2, log(5, 51, 1000));
        put(port1, log(5, 52, 2000));
        // 51 is put on node 2 and 52 on node 1; after the sync both nodes list both devices, by
        // ascending time.
        String expected = "{\"data\":[{\"deviceId\":51,\"time\":1000},{\"deviceId\":52,\"time\":2000}]}";
        assertEquals(expected, await(() -> latest(port1, 5), expected::equals));
        assertEquals(expected, await(() -> latest(port2, 5), expected::equals));
    }

    @Test
    void topListsAreWrittenAndLoadedAtStart() throws InterruptedException {
        put(port2, log(6, 61, 1000));
        // Waits until node 1 has written user 6's top list, although the log was put on node 2.
        await(() -> deviceLogTopNRepository.findById(6).isPresent(), v -> v);
        // A new state bean created from node 1's factory, to show that a starting node gets saved
        // lists: it already holds device 61 at time 1000.
        SpringContextGlobalUserStreamState starting =
                applicationContext.getAutowireCapableBeanFactory().createBean(SpringContextGlobalUserStreamState.class);
        List<DeviceInfo> loaded = starting.topN(6).top();
        assertEquals(61, loaded.get(0).getDeviceId());
        assertEquals(1000, loaded.get(0).getTime());
    }

    @Test
    void sdkPutsAndReadsLatest() throws Exception {
        // The async future must finish within 30 s, and a blocking put through the Feign client
        // follows it.
        assertEquals(true, asyncDeviceLogService.put(log(7, 71, 1000)).get(30, TimeUnit.SECONDS).getData());
        assertEquals(true, deviceLogApi.put(log(7, 72, 2000)).getData());
        // Waits until the list holds both devices, ordered by time: 71 first, then 72 at 2000.
        List<DeviceLatestVO> latest = await(() -> deviceLogApi.userLatest(7).getData(), l -> l.size() == 2);
        assertEquals(71, latest.get(0).getDeviceId());
        assertEquals(2000, latest.get(1).getTime());
    }

    @Test
    void sdkPutOnAFullQueueCompletesItsFuture() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        DefaultAsyncDeviceLogService service = new DefaultAsyncDeviceLogService();
        // Every call on this mock blocks until release, so the service's push thread sticks on the
        // first log.
        ReflectionTestUtils.setField(service, "deviceLogApi", mock(DeviceLogApi.class, invocation -> {
            started.countDown();
            release.await();
            return null;
        }));
        service.put(log(8, 81, 1000));
        // Once the push thread holds the first log, the loop fills the queue; the test relies on
        // it holding 1000 entries.
        started.await();
        for (int i = 0; i < 1000; i++) {
            service.put(log(8, 81, 1000));
        }
        Future<BaseResult<Boolean>> rejected = service.put(log(8, 81, 1000));
        release.countDown();
        // The put beyond the capacity is expected to complete its future exceptionally, so get
        // throws ExecutionException instead of waiting.
        assertThrows(ExecutionException.class, () -> rejected.get(10, TimeUnit.SECONDS));
    }

    @Test
    void syncReachesTheNodesListedAfterADownOne() throws InterruptedException {
        DiscoveryClient discovery = mock(DiscoveryClient.class);
        // The first listed instance is on port 1, where nothing serves the search service; node 1
        // is listed after it.
        when(discovery.getInstances("teldatro-search")).thenReturn(Arrays.asList(
                new DefaultServiceInstance(null, "teldatro-search", "localhost", 1, false),
                new DefaultServiceInstance(null, "teldatro-search", "localhost", port1, false)));
        MultiNodeUserGroupDeviceStream stream =
                new MultiNodeUserGroupDeviceStream(new UserGroup(), discovery, http, new TopNProperties());
        stream.flow(log(9, 91, 1000));
        // sync is private and is called through reflection; node 1 still receives user 9's device
        // after the failure at port 1.
        ReflectionTestUtils.invokeMethod(stream, "sync");
        String expected = "{\"data\":[{\"deviceId\":91,\"time\":1000}]}";
        assertEquals(expected, await(() -> latest(port1, 9), expected::equals));
    }

    /**
     * Derives the other fields from deviceId: 21 gives shopId 1 and logType 1, and 22 gives shopId
     * 0 and logType 2.
     */
    private static DeviceLogPut log(int userId, int deviceId, long time) {
        DeviceLogPut log = new DeviceLogPut();
        log.setUserId(userId);
        log.setDeviceId(deviceId);
        log.setTime(time);
        log.setShopId(deviceId % 2);
        log.setLogType(deviceId % 4);
        log.setOpeSource(1);
        log.setDeviceName("cam-" + deviceId);
        return log;
    }
}
