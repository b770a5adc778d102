/*
 * Exercises CloudStateService through jdbc, a Kafka broker and the PLATFORM object from
 * CloudServiceTest. Watches are started and ended, the pre-start checks are run one by one, and
 * user and door events are produced onto Kafka topics and then looked for in cloud_client_event
 * and in PLATFORM's message list. cleanStores wipes every watch, event, settings, signed-device
 * and store-information row of stores 101, 102 and 201, and snapshots departments 101 and 201,
 * which restoreDepartments writes back. Tests that swap a collaborator do it on the bean's
 * unproxied target and put the original back in finally. Reads and writes of PLATFORM data are
 * made under synchronized (PLATFORM). Results of asynchronous work are polled for by await and
 * states rather than read once.
 */
package com.teldatro.cloud.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.AdditionalAnswers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.VO.CloudCheckGroupStateVO;
import com.teldatro.cloud.VO.CloudCheckStateVO;
import com.teldatro.cloud.VO.CloudStateVO;
import com.teldatro.cloud.common.ResultUtil;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.query.CloudStateStartQuery;
import com.teldatro.cloud.watch.WatchForeignService;
import com.teldatro.stub.platform.PlatformStub;

/**
 * CloudStateService (start, end and the checks before a start), the user events that NoticePushTask stores and
 * MessageSendTask sends on, and the i18hub push at start. Stores 101 (enterprise 1) and 201 (enterprise 2), and
 * 102 (no duty-guard service); every watch started here is ended, stand-in departments are restored after each test.
 */
class CloudStateServiceTest extends CloudServiceTest {

    /**
     * Matches the datetime strings the tables hold. It is used both to write start_time and to
     * build door open times that doorEvents then matches exactly against event_time.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private CloudStateService cloudStateService;

    /**
     * The brokers the application context is configured with, so the producer and consumer here
     * use the same Kafka.
     */
    @Value("${spring.kafka.bootstrap-servers}")
    private String brokers;

    /**
     * Top-level copies of departments 101 and 201, filled by cleanStores and written back by
     * restoreDepartments.
     */
    private final Map<Integer, JSONObject> savedDepartments = new HashMap<>();

    @BeforeEach
    void cleanStores() {
        // A table name cannot be a bind parameter, so it is concatenated, while the store ids
        // still go as parameters.
        for (String table : Arrays.asList("cloud_client_store_history", "cloud_client_event", "cloud_store_settings", "cloud_device_ipc_sign")) {
            jdbc.update("DELETE FROM " + table + " WHERE store_id IN (?, ?, ?)", 101, 102, 201);
        }
        // Must run before the next delete: cloud_client_oss has no store_id and is reached through
        // the ids of those stores' watch rows.
        jdbc.update("DELETE FROM cloud_client_oss WHERE cloud_id IN (SELECT id FROM cloud_client_store WHERE store_id IN (?, ?, ?))", 101, 102, 201);
        jdbc.update("DELETE FROM cloud_client_store WHERE store_id IN (?, ?, ?)", 101, 102, 201);
        // Removes the store-information rows that storeInfo and readyStore201 insert, so every
        // test starts with stores that have no id number or licence.
        jdbc.update("DELETE FROM cloud_search_departments WHERE id IN (?, ?, ?)", 101, 102, 201);
        synchronized (PLATFORM) {
            for (int id : new int[]{101, 201}) {
                // Under JUnit's default per-method instance lifecycle, this map starts empty for
                // each test; put would overwrite an entry in any case.
                savedDepartments.put(id, (JSONObject) department(id).clone());
            }
        }
    }

    @AfterEach
    void restoreDepartments() {
        synchronized (PLATFORM) {
            savedDepartments.forEach((id, saved) -> {
                JSONObject department = department(id);
                // The restore works on the object department(id) returns, so it is emptied and
                // refilled in place instead of being replaced.
                department.clear();
                department.putAll(saved);
            });
        }
    }

    @Test
    void startAndEndCloudWatch() {
        // The consumer is placed at the end of set_cloud_guard_state before the start, so states()
        // sees only the open and close this test causes.
        try (KafkaConsumer<String, String> states = stateConsumer()) {
            CloudStateStartQuery start = query("101", null);
            start.setRemark("night watch");
            start.setFile(Arrays.asList("http://oss.example/101/a.jpg", "http://oss.example/101/b.jpg"));
            CloudStateVO started = cloudStateService.startCloudWatch(start);
            String cloudId = started.getCloudId();
            // Start and end answer state 1 on success. getStoreCloudState answers 0 while a watch
            // runs and 1 when none does (see checksAndReads).
            assertThat(started.getState()).isEqualTo(1);
            // The new row is open (status 0), belongs to the logged-in user 1001 of enterprise 1,
            // and has duty_guard_service_on 2 and the remark from the query.
            assertThat(jdbc.queryForMap("SELECT status, user_id, enterprise_id, duty_guard_service_on, remark FROM cloud_client_store WHERE id = ?", cloudId))
                    .containsEntry("status", 0).containsEntry("user_id", 1001).containsEntry("enterprise_id", 1)
                    .containsEntry("duty_guard_service_on", 2).containsEntry("remark", "night watch");
            assertThat(jdbc.queryForList("SELECT oss_url FROM cloud_client_oss WHERE cloud_id = ?", String.class, cloudId))
                    .containsExactlyInAnyOrder("http://oss.example/101/a.jpg", "http://oss.example/101/b.jpg");
            // history() renders operate_type, store name and user name. A start is written as 1
            // and an end as 0, as the two-row assertion after the end shows.
            assertThat(history(cloudId)).containsExactly("1 Harbor Street Store user1001");
            // The watch's own events have source 2: type 6 at start and type 7 at end, each with
            // the store name as content.
            assertThat(watchEvents(101)).containsExactly("6 Harbor Street Store");
            assertThat(department(101)).containsEntry("dutyGuardStatus", "1").containsEntry("cloudGuardState", "open")
                    .containsEntry("cloudGuardDoorType", Arrays.asList(0, 1));
            assertThat(states(states, 101, 1)).containsExactly("open");
            CloudStateVO state = cloudStateService.getStoreCloudState(101);
            assertThat(state.getState()).isEqualTo(0);
            assertThat(state.getCloudId()).isEqualTo(cloudId);
            assertThat(state.getDescription()).isEqualTo("night watch");
            // A second start on a store with an open watch is refused with 1010, and it adds no
            // history row, since history later holds exactly one start.
            assertThatThrownBy(() -> cloudStateService.startCloudWatch(query("101", null)))
                    .isInstanceOf(CloudWatchException.class).extracting("code").isEqualTo(1010);

            // a watch of ten minutes: its report goes to the shop owner
            jdbc.update("UPDATE cloud_client_store SET start_time = ? WHERE id = ?", LocalDateTime.now().minusMinutes(10).format(TIME), cloudId);
            // start_time was set ten minutes back above, so the end yields about 600 seconds of
            // watch_time and a report. The message count taken here marks where new messages
            // begin.
            int sentBefore = messages().size();
            assertThat(cloudStateService.endCloudWatch(query("101", null)).getState()).isEqualTo(1);
            // watch_time is in seconds: ten minutes give 600, and the 700 upper bound allows for
            // the time the test itself takes.
            assertThat(jdbc.queryForMap("SELECT status, watch_time FROM cloud_client_store WHERE id = ?", cloudId))
                    .containsEntry("status", 1).hasEntrySatisfying("watch_time", t -> assertThat((Long) t).isBetween(600L, 700L));
            assertThat(history(cloudId)).containsExactlyInAnyOrder("1 Harbor Street Store user1001", "0 Harbor Street Store user1001");
            assertThat(watchEvents(101)).containsExactly("6 Harbor Street Store", "7 Harbor Street Store");
            assertThat(department(101)).containsEntry("dutyGuardStatus", "0").containsEntry("cloudGuardState", "close");
            assertThat(states(states, 101, 1)).containsExactly("close");
            // Looks only at messages sent after sentBefore, keyed CLOUDWATCH_NOTIFY with this
            // watch id as body ids.
            JSONObject report = message(sentBefore, "CLOUDWATCH_NOTIFY", cloudId);
            assertThat(report.getJSONArray("toUserIdList")).containsExactly(1001);
            assertThat(report.getJSONObject("content").getString("plainText")).startsWith("您的门店【Harbor Street Store】在");
            // With no open watch left, ending again is refused with 1009.
            assertThatThrownBy(() -> cloudStateService.endCloudWatch(query("101", null)))
                    .isInstanceOf(CloudWatchException.class).extracting("code").isEqualTo(1009);
        }
    }

    /** Without the store's information a watch still starts and ends, its rows without the store name. */
    @Test
    void watchWithoutStoreInformation() {
        // getUltimateTargetObject strips the Spring proxies, so the field swap reaches the object
        // the proxy calls into.
        Object target = AopTestUtils.getUltimateTargetObject(cloudStateService);
        Object shopWeb = ReflectionTestUtils.getField(target, "shopWebService");
        ShopWebService noInfo = mock(ShopWebService.class);
        // Every getDepartmentInfo call now answers an error result with code 1001.
        when(noInfo.getDepartmentInfo(any())).thenReturn(ResultUtil.error(1001, "门店信息丢失"));
        ReflectionTestUtils.setField(target, "shopWebService", noInfo);
        try {
            String cloudId = cloudStateService.startCloudWatch(query("101", null)).getCloudId();
            assertThat(cloudStateService.endCloudWatch(query("101", null)).getState()).isEqualTo(1);
            // With no store name, the history rows hold SQL NULL, shown as null by history(), and
            // the source 2 events have no content.
            assertThat(history(cloudId)).containsExactlyInAnyOrder("1 null user1001", "0 null user1001");
            assertThat(jdbc.queryForList("SELECT event_type FROM cloud_client_event WHERE store_id = ? AND source = 2 AND event_content IS NULL ORDER BY id",
                    Integer.class, 101)).containsExactly(6, 7);
        } finally {
            // Restored in finally so that a failed assertion does not leave the mock in the cached
            // application context used by later tests.
            ReflectionTestUtils.setField(target, "shopWebService", shopWeb);
        }
    }

    /** A device that does not take the watch state leaves the store open in the main system, with no watch. */
    @Test
    void failedDeviceNoticeLeavesTheStoreOpen() {
        Object target = AopTestUtils.getUltimateTargetObject(cloudStateService);
        WatchForeignService watch = (WatchForeignService) ReflectionTestUtils.getField(target, "watchForeignService");
        // Every call is delegated to the real service except setCloudGuardState. doReturn stubs it
        // without invoking the delegated method during stubbing.
        WatchForeignService failing = mock(WatchForeignService.class, AdditionalAnswers.delegatesTo(watch));
        HttpResponseEntity<String> error = new HttpResponseEntity<>();
        error.setIsError(true);
        doReturn(error).when(failing).setCloudGuardState(any());
        ReflectionTestUtils.setField(target, "watchForeignService", failing);
        try {
            // Start is refused with 1013. The department must stay at dutyGuardStatus 0 and no
            // watch row may remain.
            assertThatThrownBy(() -> cloudStateService.startCloudWatch(query("101", null))).extracting("code").isEqualTo(1013);
            assertThat(department(101)).containsEntry("dutyGuardStatus", "0");
            assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cloud_client_store WHERE store_id = ?", Integer.class, 101)).isZero();
        } finally {
            ReflectionTestUtils.setField(target, "watchForeignService", watch);
        }
    }

    /** Store 201 by its shop id, after the checks; a watch of seconds sends no report. */
    @Test
    void startCheckCloudWatchThenShortWatch() {
        // Store 201 belongs to enterprise 2, so user 2001 of it is logged in first.
        login(2001, 2, null);
        readyStore201();
        // Without an online watcher of the enterprise, startCheckCloudWatch refuses with 1023 (see
        // startCheckRefusals), so watcher 2003 is logged in here and logged out in finally.
        JSONObject session = loginWatcher(2, 2003);
        try (KafkaConsumer<String, String> states = stateConsumer()) {
            // Only the shop id SH201 is given, so the service has to resolve store 201 from it, as
            // the store_id column then shows.
            CloudStateVO started = cloudStateService.startCheckCloudWatch(query(null, "SH201"));
            assertThat(jdbc.queryForMap("SELECT store_id, status, user_id, enterprise_id FROM cloud_client_store WHERE id = ?", started.getCloudId()))
                    .containsEntry("store_id", 201).containsEntry("status", 0).containsEntry("user_id", 2001).containsEntry("enterprise_id", 2);
            assertThat(states(states, 201, 1)).containsExactly("open");
            int sentBefore = messages().size();
            cloudStateService.endCloudWatch(query(null, "SH201"));
            assertThat(states(states, 201, 1)).containsExactly("close");
            // The watch lasted only seconds. No message after the end may carry this watch id.
            assertThat(jdbc.queryForObject("SELECT watch_time FROM cloud_client_store WHERE id = ?", Long.class, started.getCloudId())).isLessThanOrEqualTo(120L);
            assertThat(history(started.getCloudId())).containsExactlyInAnyOrder("1 Riverside Central user2001", "0 Riverside Central user2001");
            assertThat(messages().subList(sentBefore, messages().size()))
                    .noneMatch(m -> started.getCloudId().equals(m.getJSONObject("messageBody").getString("ids")));
        } finally {
            logoutWatcher(session);
        }
    }

    /** startCheckCloudWatch refuses at the first failing check and writes no watch. */
    @Test
    void startCheckRefusals() {
        // the back door (index 1, shown when the door status is on) has no exit QR code and is off line
        storeInfo(101, "110101199001011234", "http://oss.example/101/licence.jpg");
        // With door_check_status 1, the first failing check answers 1016. Setting it to 0 skips
        // that check, and the next failure, 1018, comes out.
        jdbc.update("INSERT INTO cloud_store_settings (store_id, door_status, door_check_status) VALUES (?, 1, 1)", 101);
        assertThatThrownBy(() -> cloudStateService.startCheckCloudWatch(query("101", null))).extracting("code").isEqualTo(1016);
        jdbc.update("UPDATE cloud_store_settings SET door_check_status = 0 WHERE store_id = ?", 101);
        assertThatThrownBy(() -> cloudStateService.startCheckCloudWatch(query("101", null))).extracting("code").isEqualTo(1018);
        // Store 102 has no duty-guard service and is refused with 1007.
        assertThatThrownBy(() -> cloudStateService.startCheckCloudWatch(query("102", null))).extracting("code").isEqualTo(1007);
        login(2001, 2, null);
        readyStore201();
        // Store 201 is complete but no watcher of enterprise 2 is online, so it is refused with
        // 1023.
        assertThatThrownBy(() -> cloudStateService.startCheckCloudWatch(query("201", null))).extracting("code").isEqualTo(1023);
        // None of the four refusals wrote a watch row.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cloud_client_store WHERE store_id IN (?, ?, ?)", Integer.class, 101, 102, 201)).isZero();
    }

    @Test
    void checksAndReads() {
        // Store 101 with an id number, a licence and the door check off passes the store checks.
        storeInfo(101, "110101199001011234", "http://oss.example/101/licence.jpg");
        jdbc.update("INSERT INTO cloud_store_settings (store_id, door_status, door_check_status) VALUES (?, 1, 0)", 101);
        assertThat(cloudStateService.checkCloudStore(101, null).isSuccess()).isTrue();
        assertThat(cloudStateService.checkCloudStoreInfo(null, "SH101")).isTrue();
        assertThat(cloudStateService.checkDepartmentPermission(101).getState()).isEqualTo(1);
        // Store 102 lacks the duty-guard service, so its permission state is 0.
        assertThat(cloudStateService.checkDepartmentPermission(102).getState()).isEqualTo(0);
        List<CloudCheckStateVO> devices101 = devices(cloudStateService.checkCloudDevice(101, null));
        // Of store 101's devices, only the back door fails, with the device's fault message.
        assertThat(devices101).filteredOn(d -> !d.isSuccess()).extracting(CloudCheckStateVO::getTitle, CloudCheckStateVO::getMessage)
                .containsExactly(tuple("Harbor back door", "故障"));
        // The size before the calls is the index of the first play made here; the next play
        // follows at playsBefore + 1.
        int playsBefore = PLATFORM.data("audioPlays").size();
        // Type 1 plays indoor.mp3 on audio card 1, and type 0 plays outdoor.mp3. An unknown store
        // returns code 1024, and type 2 throws 1019.
        assertThat(cloudStateService.checkDeviceVoice(1, 101).isSuccess()).isTrue();
        JSONObject play = PLATFORM.data("audioPlays").getJSONObject(playsBefore);
        assertThat(play.getString("url")).endsWith("/indoor.mp3");
        assertThat(play.getJSONArray("audio_cards")).containsExactly(1);
        assertThat(cloudStateService.checkDeviceVoice(0, 101).isSuccess()).isTrue();
        assertThat(PLATFORM.data("audioPlays").getJSONObject(playsBefore + 1).getString("url")).endsWith("/outdoor.mp3");
        assertThat(cloudStateService.checkDeviceVoice(1, 999).getCode()).isEqualTo(1024);
        assertThatThrownBy(() -> cloudStateService.checkDeviceVoice(2, 101)).extracting("code").isEqualTo(1019);
        // No watch was started, so the state read is 1.
        assertThat(cloudStateService.getStoreCloudState(101).getState()).isEqualTo(1);

        login(2001, 2, null);
        readyStore201();
        // After readyStore201 signs its NVR and camera, store 201 is resolved from SH201 and both
        // devices pass.
        assertThat(cloudStateService.getStoreShopCloudState(null, "SH201").getState()).isEqualTo(1);
        assertThat(devices(cloudStateService.checkCloudDevice(null, "SH201"))).extracting(CloudCheckStateVO::getTitle, CloudCheckStateVO::isSuccess)
                .containsExactlyInAnyOrder(tuple("Riverside NVR", true), tuple("Riverside cash desk camera", true));
    }

    /** The store-information branches of checkCloudStore and checkCloudStoreInfo, and a store without signed devices. */
    @Test
    void storeAndDeviceCheckRules() {
        // Without a cloud_search_departments row, checkCloudStore returns code 1020 while
        // checkCloudStoreInfo throws it.
        assertThat(cloudStateService.checkCloudStore(101, null).getCode()).isEqualTo(1020);
        assertThatThrownBy(() -> cloudStateService.checkCloudStoreInfo(101, null)).extracting("code").isEqualTo(1020);
        // An id number with an empty licence picture moves the failure to 1021.
        storeInfo(101, "110101199001011234", "");
        assertThat(cloudStateService.checkCloudStore(101, null).getCode()).isEqualTo(1021);
        assertThat(cloudStateService.checkCloudStore(102, null).getCode()).isEqualTo(1007);
        login(2001, 2, null);
        // readyStore201 is not called, so store 201 has no signed devices and checkCloudDevice
        // throws 1017.
        assertThatThrownBy(() -> cloudStateService.checkCloudDevice(201, null)).extracting("code").isEqualTo(1017);
    }

    /** The watchers online are those of the current user's enterprise. */
    @Test
    void checkCloudCustomerByEnterprise() {
        // Passes for store 101 without loginWatcher, so enterprise 1 already has an online watcher
        // in the duty sessions.
        assertThat(cloudStateService.checkCloudCustomer(101, null).isSuccess()).isTrue();
        login(2001, 2, null);
        // Under enterprise 2 with nobody on duty the check fails with 1023; it passes once 2003 is
        // logged in.
        CloudCheckStateVO none = cloudStateService.checkCloudCustomer(201, null);
        assertThat(none.isSuccess()).isFalse();
        assertThat(none.getCode()).isEqualTo(1023);
        JSONObject session = loginWatcher(2, 2003);
        try {
            assertThat(cloudStateService.checkCloudCustomer(201, null).isSuccess()).isTrue();
        } finally {
            logoutWatcher(session);
        }
    }

    /** A refund on the user event topic is stored and sent to the shop owner; a staff door opening is stored. */
    @Test
    void userEventsStoredAndSent() {
        // nanoTime makes the content unique, so the message found is this run's own, since
        // PLATFORM's message list keeps messages from earlier tests.
        String refund = "refund-" + System.nanoTime();
        // Formatted as the table stores it, so doorEvents can match event_time exactly.
        String openTime = LocalDateTime.now().minusMinutes(3).format(TIME);
        int sentBefore = messages().size();
        // A type 9 event at store 201 from user 2003. It is expected to be stored with source 1
        // and sent as CLOUDWATCH_REFUND to user 2001.
        send("cloud_guard_user_event_topic", userEvent(9, 201, refund));
        send("service_staff_open_door", door(1, 101, openTime));
        JSONObject message = message(sentBefore, "CLOUDWATCH_REFUND", refund);
        assertThat(message.getJSONArray("toUserIdList")).containsExactly(2001);
        assertThat(message.getJSONObject("content").getString("plainText")).contains("Riverside Central", "退款");
        assertThat(jdbc.queryForMap("SELECT store_id, user_id, source FROM cloud_client_event WHERE event_type = 9 AND event_content = ?", refund))
                .containsEntry("store_id", 201).containsEntry("user_id", 2003).containsEntry("source", 1);
        // Door records are handled asynchronously, so await retries until a row at this open time
        // exists. State 1 is expected to be stored as event type 4.
        assertThat(await(() -> doorEvents(101, openTime).isEmpty() ? null : doorEvents(101, openTime))).containsExactly(4);
    }

    /**
     * Known types are stored, only pay, refund and recovery are sent on; unknown types, door records without an
     * open time or with an unknown state are dropped (each topic is read in order, so the records after them show
     * they were passed).
     */
    @Test
    void userEventRules() {
        String tag = "event-" + System.nanoTime();
        String openTime = LocalDateTime.now().minusMinutes(2).format(TIME);
        int sentBefore = messages().size();
        // neither a record that is no event nor an event of no store stops the records after it
        send("cloud_guard_user_event_topic", "not an event");
        // fluentRemove drops depId, leaving an event with no store.
        send("cloud_guard_user_event_topic", JSON.parseObject(userEvent(1, 101, tag + "-nostore")).fluentRemove("depId").toJSONString());
        send("cloud_guard_user_event_topic", userEvent(99, 101, tag + "-unknown"));
        send("cloud_guard_user_event_topic", userEvent(1, 101, tag + "-order"));
        // A pay event, type 8, carrying the seeded order O2001.
        send("cloud_guard_user_event_topic", userEvent(8, 101, "O2001"));
        send("cloud_guard_user_event_topic", userEvent(10, 101, tag + "-recovery"));
        // First a door record with no open time, then one with state 2, which is unknown; the
        // state 0 record after them is the valid one.
        send("service_staff_open_door", door(1, 101, null));
        send("service_staff_open_door", door(2, 101, openTime));
        send("service_staff_open_door", door(0, 101, openTime));
        // Only the pay event is sent as CLOUDWATCH_ORDER, with the store name in its text.
        JSONObject pay = message(sentBefore, "CLOUDWATCH_ORDER", "O2001");
        assertThat(pay.getJSONObject("content").getString("plainText")).contains("Harbor Street Store", "元的订单");
        assertThat(message(sentBefore, "CLOUDWATCH_RECOVER", tag + "-recovery").getJSONArray("toUserIdList")).containsExactly(1001);
        // LIKE tag% would also match the no-store and type 99 contents, so exactly 1, 8 and 10 in
        // order shows that those two were not stored.
        assertThat(jdbc.queryForList("SELECT event_type FROM cloud_client_event WHERE store_id = ? AND source = 1 AND (event_content LIKE ? OR event_content = ?) ORDER BY id",
                Integer.class, 101, tag + "%", "O2001")).containsExactly(1, 8, 10);
        // Only the state 0 record gives a door event at openTime, stored as type 5.
        assertThat(await(() -> doorEvents(101, openTime).isEmpty() ? null : doorEvents(101, openTime))).containsExactly(5);
        // cleanStores emptied store 101's events, so a count of one shows that the records with no
        // time and with state 2 stored nothing.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cloud_client_event WHERE store_id = ? AND user_id = ? AND event_type IN (4, 5)", Integer.class, 101, 1003)).isEqualTo(1);
        // The type 1 event is stored but not sent: no message carries its content.
        assertThat(messages().subList(sentBefore, messages().size())).noneMatch(m -> (tag + "-order").equals(m.getJSONObject("messageBody").getString("ids")));
    }

    /** At start MessageRequestUtils.run pushes the message hub's texts, fixed, in Chinese and English. */
    @Test
    void i18hubPushAtStart() {
        // Each lookup returns null until the project and language exist, so await waits for the
        // push to land.
        JSONObject zh = await(() -> i18nTexts("messagehub", "zh-CN"));
        JSONObject en = await(() -> i18nTexts("messagehub", "en"));
        assertThat(zh.keySet()).containsExactlyInAnyOrder("msg.CLOUDWATCH_REFUND", "msg.CLOUDWATCH_RECOVER", "msg.Cloud_Watch_Refund", "msg.Cloud_Watch_Recovery");
        assertThat(zh.getJSONObject("msg.CLOUDWATCH_REFUND")).containsEntry("text", "退款管理").containsEntry("fixed", true);
        assertThat(en.getJSONObject("msg.CLOUDWATCH_RECOVER")).containsEntry("text", "recover").containsEntry("fixed", true);
        assertThat(en.getJSONObject("msg.Cloud_Watch_Refund")).containsEntry("text", "refund");
    }

    // ------------------------------------------------------------------ helpers

    private static CloudStateStartQuery query(String storeId, String shopId) {
        CloudStateStartQuery query = new CloudStateStartQuery();
        query.setStoreId(storeId);
        query.setShopId(shopId);
        return query;
    }

    /** The store's own row with its id number and licence picture, as the store information form writes it. */
    private void storeInfo(int storeId, String idNo, String licencePic) {
        // Plain insert: cleanStores removes these rows, so a test calls this once per store.
        jdbc.update("INSERT INTO cloud_search_departments (id, id_no, license_pic) VALUES (?, ?, ?)", storeId, idNo, licencePic);
    }

    /** Store 201 complete, with its NVR and camera signed for the cloud watch. */
    private void readyStore201() {
        storeInfo(201, "110101199002021234", "http://oss.example/201/licence.jpg");
        // Each row array becomes the varargs of jdbc.update, filling device_id, mac and
        // device_type in that order. The rows are signed with status 1, row_status 1 and
        // enterprise 2.
        for (Object[] device : new Object[][]{{6001, "00:1A:2B:00:60:01", 20}, {6002, "00:1A:2B:00:60:02", 21}}) {
            jdbc.update("INSERT INTO cloud_device_ipc_sign (store_id, device_id, mac, device_type, status, row_status, enterprise_id) VALUES (201, ?, ?, ?, 1, 1, 2)", device);
        }
    }

    /** A remote watcher of the enterprise logged in now, in the stand-in's duty sessions. */
    private static JSONObject loginWatcher(int enterpriseId, int userId) {
        JSONObject session = new JSONObject();
        // The id is 13000 plus the user id, one per watcher. logoutWatcher removes the session by
        // equals, so it needs this object or an identical one.
        session.put("id", 13000 + userId);
        session.put("enterpriseId", enterpriseId);
        session.put("serviceUserId", userId);
        session.put("loginTime", LocalDateTime.now().format(TIME));
        synchronized (PLATFORM) {
            PLATFORM.data("dutySessions").add(session);
        }
        return session;
    }

    private static void logoutWatcher(JSONObject session) {
        synchronized (PLATFORM) {
            PLATFORM.data("dutySessions").remove(session);
        }
    }

    private static List<CloudCheckStateVO> devices(List<CloudCheckGroupStateVO> groups) {
        // Flattens the device lists of all groups into one list.
        return groups.stream().flatMap(g -> g.getDeviceList().stream()).collect(Collectors.toList());
    }

    private List<String> history(String cloudId) {
        // In MySQL, CONCAT returns NULL if any part is NULL, so IFNULL turns a missing store name
        // into the word null.
        return jdbc.queryForList("SELECT CONCAT(operate_type, ' ', IFNULL(store_name, 'null'), ' ', user_name) FROM cloud_client_store_history WHERE cloud_client_store_id = ?",
                String.class, cloudId);
    }

    private List<String> watchEvents(int storeId) {
        // Source 2 rows are the watch's own events, ordered by id, that is, in insert order.
        return jdbc.queryForList("SELECT CONCAT(event_type, ' ', event_content) FROM cloud_client_event WHERE store_id = ? AND source = 2 ORDER BY id", String.class, storeId);
    }

    private List<Integer> doorEvents(int storeId, String time) {
        // Door events are types 4 and 5 from source 1, matched on the exact open time of one test.
        return jdbc.queryForList("SELECT event_type FROM cloud_client_event WHERE store_id = ? AND source = 1 AND event_type IN (4, 5) AND event_time = ? ORDER BY id",
                Integer.class, storeId, time);
    }

    private static List<JSONObject> messages() {
        synchronized (PLATFORM) {
            // Copied under the lock, so callers filter a snapshot.
            return PLATFORM.data("messages").stream().map(m -> (JSONObject) m).collect(Collectors.toList());
        }
    }

    /** The message hub message sent after the first `from` ones, with the key and body ids, waited for. */
    private static JSONObject message(int from, String messageKey, String ids) {
        // Returns null until a match appears, which keeps await polling. Messages before index
        // from are skipped, so older messages with the same key do not match.
        return await(() -> {
            List<JSONObject> all = messages();
            return all.subList(from, all.size()).stream().filter(m -> messageKey.equals(m.getString("messageKey"))
                    && ids.equals(m.getJSONObject("messageBody").getString("ids"))).findFirst().orElse(null);
        });
    }

    /** The texts the i18hub stand-in keeps for a project and language (its i18n store is not a table). */
    private static JSONObject i18nTexts(String project, String language) {
        try {
            // db is a private field of PlatformStub and is read by reflection. The texts sit under
            // its i18n object, then project, then language.
            Field db = PlatformStub.class.getDeclaredField("db");
            db.setAccessible(true);
            synchronized (PLATFORM) {
                JSONObject texts = ((JSONObject) db.get(PLATFORM)).getJSONObject("i18n").getJSONObject(project);
                // Null when the project has not been pushed yet, so await keeps trying.
                return texts == null ? null : texts.getJSONObject(language);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String userEvent(int type, int storeId, String content) {
        JSONObject event = new JSONObject();
        event.put("kafkaMsgType", type);
        event.put("depId", storeId);
        // Store 201 events come from user 2003 and all others from 1003; the user_id assertions
        // rely on this.
        event.put("userId", storeId == 201 ? 2003 : 1003);
        event.put("content", content);
        event.put("time", LocalDateTime.now().format(TIME));
        return event.toJSONString();
    }

    private static String door(int state, int storeId, String openTime) {
        JSONObject door = new JSONObject();
        door.put("state", state);
        door.put("depId", storeId);
        door.put("userId", 1003);
        // fastjson leaves null fields out of toJSONString by default, so a null openTime yields a
        // record without openDoorTime.
        door.put("openDoorTime", openTime);
        return door.toJSONString();
    }

    /** Sends one record, keyed so that the records of a topic keep their order. */
    private void send(String topic, String value) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, brokers);
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(properties, new StringSerializer(), new StringSerializer())) {
            // Every record has the key events, so a topic's records hash to one partition and are
            // read in send order. get() waits for the broker's acknowledgement before returning.
            producer.send(new ProducerRecord<>(topic, "events", value)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A consumer of set_cloud_guard_state placed after the records sent so far. */
    private KafkaConsumer<String, String> stateConsumer() {
        Map<String, Object> properties = new HashMap<>();
        properties.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, brokers);
        KafkaConsumer<String, String> consumer = new KafkaConsumer<>(properties, new StringDeserializer(), new StringDeserializer());
        // partitionsFor is retried until it lists the topic's partitions.
        List<TopicPartition> partitions = await(() -> {
            List<TopicPartition> found = consumer.partitionsFor("set_cloud_guard_state").stream()
                    .map(p -> new TopicPartition(p.topic(), p.partition())).collect(Collectors.toList());
            return found.isEmpty() ? null : found;
        });
        // assign needs no consumer group. seekToEnd is lazy, so the position calls resolve the end
        // offsets now, before the test causes any state change.
        consumer.assign(partitions);
        consumer.seekToEnd(partitions);
        partitions.forEach(consumer::position);
        return consumer;
    }

    /** The next `count` states sent for the store, waited for. */
    private static List<String> states(KafkaConsumer<String, String> consumer, int storeId, int count) {
        List<String> states = new ArrayList<>();
        // Gives up after 20 seconds and returns what it has, so a missing state shows up as a
        // short list in the assertion.
        long end = System.currentTimeMillis() + 20_000;
        while (states.size() < count && System.currentTimeMillis() < end) {
            for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                JSONObject value = JSON.parseObject(record.value());
                // Records of other stores are skipped.
                if (value.getIntValue("storeId") == storeId) {
                    states.add(value.getString("state"));
                }
            }
        }
        return states;
    }

    /** Polls until the probe answers (up to 40 s: the task threads idle up to 11 s and 5 s between polls). */
    private static <T> T await(Supplier<T> probe) {
        // The probe is tried once before any sleep, then every 300 ms until it answers non-null or
        // the 40 seconds are up.
        long end = System.currentTimeMillis() + 40_000;
        T value = probe.get();
        while (value == null && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns null, which the calling assertion then
                // reports.
                Thread.currentThread().interrupt();
                return null;
            }
            value = probe.get();
        }
        return value;
    }
}
