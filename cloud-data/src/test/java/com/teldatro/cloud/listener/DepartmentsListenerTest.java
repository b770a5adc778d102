/*
 * Feeds JSON department messages straight into DepartmentsListener.deptChangeListener, with no
 * broker in between, and checks the cloud_search_departments row afterwards. One test shows a
 * modify message rewriting name, flags, manager and enterprise. The other shows an add message,
 * and a modify that repeats the stored name and flags, leaving the row as it was. The row changes
 * are rolled back with the test transaction.
 */
package com.teldatro.cloud.listener;

import com.teldatro.cloud.dao.DaoTestApplication;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A department change from Kafka updates the stored store row, with the manager looked up in the organize service.
 */
@SpringBootTest(classes = DaoTestApplication.class)
@Transactional
class DepartmentsListenerTest {

    @Autowired
    private DepartmentsListener departmentsListener;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Wraps the JSON as the value of a record on topic department-change-push, partition 0 and
     * offset 0, with a null key.
     */
    private void receive(String json) {
        departmentsListener.deptChangeListener(new ConsumerRecord<>("department-change-push", 0, 0L, null, json));
    }

    private Map<String, Object> store(int id) {
        return jdbc.queryForMap("SELECT name, is_on_duty_guard, duty_guard_service_on, shop_manager_id, shop_manager, shop_manager_phone, enterprise_id FROM cloud_search_departments WHERE id = ?", id);
    }

    @Test
    void aModifyEventRewritesTheStoreAndItsManager() {
        jdbc.update("INSERT INTO cloud_search_departments (id, name, is_on_duty_guard, duty_guard_service_on) VALUES (101, 'Old name', 0, 0)");

        // state 2 with a new name, flags 1 and 2, manager user 1003 and groupId 1.
        receive("{\"state\":2,\"deptId\":101,\"deptName\":\"Harbor Street Store\",\"isOnDutyGuard\":1,\"dutyGuardServiceOn\":2,\"storeManagerUserId\":1003,\"groupId\":1}");

        Map<String, Object> row = store(101);
        assertEquals("Harbor Street Store", row.get("name"));
        assertEquals(1, row.get("is_on_duty_guard"));
        assertEquals(2, row.get("duty_guard_service_on"));
        assertEquals(1003, row.get("shop_manager_id"));
        // The manager's name and phone are not in the message. They are what the organize service
        // returns for user 1003.
        assertEquals("watcher.li", row.get("shop_manager"));
        assertEquals("13900001003", row.get("shop_manager_phone"));
        // enterprise_id is taken from groupId in the message.
        assertEquals(1, row.get("enterprise_id"));
    }

    @Test
    void addAndUnchangedEventsLeaveTheStoreAlone() {
        jdbc.update("INSERT INTO cloud_search_departments (id, name, is_on_duty_guard, duty_guard_service_on, shop_manager) VALUES (102, 'Maple Road Store', 0, 0, 'keep')");

        // A state 1 message changes nothing, although its name and flags differ from the stored
        // row.
        receive("{\"state\":1,\"deptId\":102,\"deptName\":\"New name\",\"isOnDutyGuard\":1,\"dutyGuardServiceOn\":1}");
        // This state 2 message repeats the stored name and flags, so even its manager id 1002 is
        // not applied and shop_manager stays 'keep'.
        receive("{\"state\":2,\"deptId\":102,\"deptName\":\"Maple Road Store\",\"isOnDutyGuard\":0,\"dutyGuardServiceOn\":0,\"storeManagerUserId\":1002}");

        Map<String, Object> row = store(102);
        assertEquals("Maple Road Store", row.get("name"));
        assertEquals(0, row.get("is_on_duty_guard"));
        assertEquals("keep", row.get("shop_manager"));
    }
}
