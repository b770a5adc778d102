/*
 * Seeds one store with four devices whose type, row state and role flags differ, then calls
 * checkMainCashDevice and reads each device's three role flags back. The class is @Transactional,
 * so Spring rolls every insert back after the test and the fixed ids 900001 to 900004 do not clash
 * between runs.
 */
package com.teldatro.cloud.common;

import com.teldatro.cloud.dao.DaoTestApplication;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A store missing its main, cash or entry camera gets the newest live IPC for the missing roles.
 */
@SpringBootTest(classes = DaoTestApplication.class)
@Transactional
class CloudCommonTest {

    @Autowired
    private CloudCommon cloudCommon;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Every row goes to store 1101 with status 1, and the caller sets the type, the main, cash and
     * entry flags and row_status.
     */
    private void ipc(long id, int type, int main, int cash, int enter, int rowStatus) {
        jdbc.update("INSERT INTO cloud_device_ipc_sign (id, store_id, device_type, main_device_sign, cash_device_sign, enter_device_sign, status, row_status) VALUES (?, 1101, ?, ?, ?, ?, 1, ?)",
                id, type, main, cash, enter, rowStatus);
    }

    private List<Integer> roles(long id) {
        return jdbc.queryForObject("SELECT main_device_sign, cash_device_sign, enter_device_sign FROM cloud_device_ipc_sign WHERE id = ?",
                (rs, i) -> Arrays.asList(rs.getInt(1), rs.getInt(2), rs.getInt(3)), id);
    }

    @Test
    void theNewestLiveIpcTakesOnlyTheMissingRoles() {
        // 900001 already holds the main role, 900002 is a live type 21 device with no role, 900003
        // is retired with row_status 0, and 900004 is type 20. So only 900002 can take the cash
        // and entry roles, and main stays with 900001.
        ipc(900001, 21, 1, 0, 0, 1);
        ipc(900002, 21, 0, 0, 0, 1);
        ipc(900003, 21, 0, 0, 0, 0);
        ipc(900004, 20, 0, 0, 0, 1);

        cloudCommon.checkMainCashDevice(1101, "notice-device");

        assertEquals(Arrays.asList(1, 0, 0), roles(900001));
        assertEquals(Arrays.asList(0, 1, 1), roles(900002));
        assertEquals(Arrays.asList(0, 0, 0), roles(900003));
        assertEquals(Arrays.asList(0, 0, 0), roles(900004));
        // The operator name passed to checkMainCashDevice ends up in update_by of the row that
        // took the roles.
        assertEquals("notice-device", jdbc.queryForObject("SELECT update_by FROM cloud_device_ipc_sign WHERE id = 900002", String.class));
    }
}
