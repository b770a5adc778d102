/*
 * Checks that DeviceNoticeTask, run on its own thread, deletes a departed device's sign row and
 * gives its main, cash and enter roles to the store's highest-id remaining IPC. Rows go in through
 * JdbcTemplate with no test transaction, so they are committed and visible to the worker thread.
 * removeRows wipes the store afterwards. The test polls until the departed row disappears, then
 * checks the survivors.
 */
package com.teldatro.cloud.task;

import com.teldatro.cloud.dao.DaoTestApplication;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Device records queued from Kafka are handled on the task's own thread: a device that leaves the network loses its
 * rows, and the store's newest remaining IPC takes over the roles it held. Rows are committed for that thread to see
 * them, and removed afterwards.
 */
@SpringBootTest(classes = DaoTestApplication.class)
class DeviceNoticeTaskTest {

    /**
     * Every inserted row, query and cleanup is scoped to this store id, so one delete removes all
     * of a test's rows.
     */
    private static final int STORE = 1201;

    @Autowired
    private DeviceNoticeTask deviceNoticeTask;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Inserts an IPC of device_type 21 with status and row_status 1; main, cash and enter are the
     * 0/1 role flags for that row.
     */
    private void ipc(long id, String mac, int deviceId, int main, int cash, int enter) {
        jdbc.update("INSERT INTO cloud_device_ipc_sign (id, store_id, device_id, mac, device_type, main_device_sign, cash_device_sign, enter_device_sign, status, row_status) VALUES (?, ?, ?, ?, 21, ?, ?, ?, 1, 1)",
                id, STORE, deviceId, mac, main, cash, enter);
    }

    private DeviceInOutRecord record(String mac, int deviceStatusId, int type) {
        DeviceInOutRecord record = new DeviceInOutRecord();
        record.setDeptId(STORE);
        record.setMac(mac);
        record.setDeviceStatusId(deviceStatusId);
        record.setType(type);
        return record;
    }

    /**
     * Ordered by id so the list comparisons below do not depend on the database's row order.
     */
    private List<Long> ids() {
        return jdbc.queryForList("SELECT id FROM cloud_device_ipc_sign WHERE store_id = ? ORDER BY id", Long.class, STORE);
    }

    @AfterEach
    void removeRows() {
        jdbc.update("DELETE FROM cloud_device_ipc_sign WHERE store_id = ?", STORE);
    }

    @Test
    void anOfflineDeviceIsRemovedAndItsRolesMoveToTheNewestIpc() throws InterruptedException {
        // mac-a holds all three roles; 910003 is the highest id left once mac-a is gone, so it is
        // the expected heir.
        ipc(910001, "mac-a", 1, 1, 1, 1);
        ipc(910002, "mac-b", 2, 0, 0, 0);
        ipc(910003, "mac-c", 3, 0, 0, 0);
        // A type 1 record for mac-c is queued before the type 2 record for mac-a; only mac-a's row
        // is expected to disappear.
        deviceNoticeTask.addMessage(record("mac-c", 3, 1));
        deviceNoticeTask.addMessage(record("mac-a", 1, 2));

        // Daemon, so a worker still running after the test cannot keep the JVM alive.
        Thread worker = new Thread(deviceNoticeTask, "device-notice-test");
        worker.setDaemon(true);
        worker.start();
        // Polls up to 150 times at 100 ms, about 15 seconds at most, stopping as soon as row
        // 910001 is gone; if it never goes, the assertion below fails.
        for (int i = 0; i < 150 && ids().contains(910001L); i++) {
            Thread.sleep(100);
        }

        assertEquals(Arrays.asList(910002L, 910003L), ids());
        assertEquals(Arrays.asList(1, 1, 1), jdbc.queryForObject("SELECT main_device_sign, cash_device_sign, enter_device_sign FROM cloud_device_ipc_sign WHERE id = 910003",
                (rs, n) -> Arrays.asList(rs.getInt(1), rs.getInt(2), rs.getInt(3))));
        assertEquals("notice-device", jdbc.queryForObject("SELECT update_by FROM cloud_device_ipc_sign WHERE id = 910003", String.class));
        // 910002 keeps 0, so only one IPC receives the main role.
        assertEquals(0, jdbc.queryForObject("SELECT main_device_sign FROM cloud_device_ipc_sign WHERE id = 910002", Integer.class));
    }
}
