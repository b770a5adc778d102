package com.teldatro.cloud.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.CloudServiceTest;

/**
 * KafkaDeviceConsumerListener on the embedded broker: device in/out records (topic-device-inAndOut) and on/off
 * records (topic-device-onAndOff) of stores 102 and 103. Every record has one key, so each topic keeps their order:
 * a record the listener takes, sent last, shows that the ones before it were read. Rows as CloudDeviceJobsTest.row.
 */
class KafkaDeviceListenerTest extends CloudServiceTest {

    private static final String IN_OUT = "topic-device-inAndOut";
    private static final String ON_OFF = "topic-device-onAndOff";
    private static final String POS = "12:00:00:00:02:40";

    @Autowired
    private KafkaTemplate<String, String> kafka;

    @BeforeEach
    void clearStores() {
        jdbc.update("DELETE FROM cloud_device_ipc_sign WHERE store_id IN (?, ?)", 102, 103);
    }

    /** A record of a device of the given type; type 1 is in (on line), 2 out (off line). */
    private void send(String topic, int store, String mac, int deviceType, int type) throws Exception {
        Map<String, Object> record = new HashMap<>();
        record.put("deptId", store);
        record.put("mac", mac);
        record.put("deviceStatusType", deviceType);
        record.put("deviceId", 9000 + store);
        record.put("deviceName", "device of " + store);
        record.put("type", type);
        kafka.send(topic, "issue-12", JSON.toJSONString(record)).get();
    }

    private String await(int store, String mac, String expected) throws InterruptedException {
        for (int i = 0; i < 225 && !expected.equals(row(store, mac)); i++) {
            Thread.sleep(200);
        }
        assertEquals(expected, row(store, mac));
        return expected;
    }

    private String row(int store, String mac) {
        return CloudDeviceJobsTest.row(jdbc, store, mac);
    }

    @Test
    void savesAndRetiresPosDevicesAndSetsTheOnlineStatus() throws Exception {
        CloudDeviceJobsTest.signRow(jdbc, 103, 5201, CloudDeviceJobsTest.IPC_103, 21, 1);
        send(IN_OUT, 102, POS, 240, 1);
        send(IN_OUT, 103, POS, 240, 1);
        await(102, POS, "240:000:11:1");
        await(103, POS, "240:000:11:1");
        // the out record retires the row of its store only
        send(IN_OUT, 102, POS, 240, 2);
        await(102, POS, "240:000:00:0");
        assertEquals("240:000:11:1", row(103, POS));
        assertEquals(9102, jdbc.queryForObject("SELECT device_id FROM cloud_device_ipc_sign WHERE store_id = 102 AND mac = ?", Integer.class, POS));

        send(ON_OFF, 103, CloudDeviceJobsTest.IPC_103, 21, 2);
        send(ON_OFF, 102, "12:00:00:00:02:41", 240, 1);
        await(103, CloudDeviceJobsTest.IPC_103, "21:000:11:0");
        await(102, "12:00:00:00:02:41", "240:000:11:1");
    }

    @Test
    void takesOnlyItsDeviceTypesAndRecordsWithAMac() throws Exception {
        // in/out: only type 240
        send(IN_OUT, 103, "12:00:00:00:00:21", 21, 1);
        send(IN_OUT, 103, null, 240, 1);
        send(IN_OUT, 103, POS, 240, 1);
        await(103, POS, "240:000:11:1");
        assertNull(row(103, "12:00:00:00:00:21"));
        assertNull(row(103, null));

        // on/off: types 20, 21 and 240; only an unknown 240 gets a row
        CloudDeviceJobsTest.signRow(jdbc, 102, 5101, CloudDeviceJobsTest.NVR_102, 20, 1);
        CloudDeviceJobsTest.signRow(jdbc, 102, 5102, CloudDeviceJobsTest.IPC_102, 21, 0);
        send(ON_OFF, 102, CloudDeviceJobsTest.IPC_102, 302, 1);
        send(ON_OFF, 102, null, 240, 1);
        send(ON_OFF, 102, "12:00:00:00:00:21", 21, 1);
        send(ON_OFF, 102, CloudDeviceJobsTest.NVR_102, 20, 2);
        await(102, CloudDeviceJobsTest.NVR_102, "20:000:11:0");
        assertEquals("21:000:11:0", row(102, CloudDeviceJobsTest.IPC_102));
        assertNull(row(102, null));
        assertNull(row(102, "12:00:00:00:00:21"));
    }
}
