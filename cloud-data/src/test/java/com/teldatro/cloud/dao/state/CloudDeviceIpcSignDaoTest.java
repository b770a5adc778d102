/*
 * Each test writes rows straight into cloud_device_ipc_sign with JdbcTemplate, calls one
 * CloudDeviceIpcSignDao statement, and reads the columns back to see which rows and which fields
 * changed. The rows sit in Spring's test transaction, which is rolled back afterwards, so store
 * ids such as 601 and 701 can be reused freely.
 */
package com.teldatro.cloud.dao.state;

import com.teldatro.cloud.DTO.DeptDeviceDTO;
import com.teldatro.cloud.VO.DeptDeviceVo;
import com.teldatro.cloud.dao.DaoTestApplication;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Statements behind the device jobs: the main/cash/entry role flags, revival of a device and the per-store device counts.
 */
@SpringBootTest(classes = DaoTestApplication.class)
@Transactional
class CloudDeviceIpcSignDaoTest {

    @Autowired
    private CloudDeviceIpcSignDao deviceDao;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Every seeded device has device_id 11, all three role flags set to 1 and update_by 'before',
     * so any change a statement makes shows up against those values. LAST_INSERT_ID reads the id
     * generated on the same connection, which the test transaction keeps.
     */
    private long device(int storeId, int type, Integer online, int rowStatus) {
        jdbc.update("INSERT INTO cloud_device_ipc_sign (store_id, device_id, mac, device_type, on_off_status, row_status, main_device_sign, cash_device_sign, enter_device_sign, update_by) VALUES (?, 11, 'mac', ?, ?, ?, 1, 1, 1, 'before')",
                storeId, type, online, rowStatus);
        return jdbc.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
    }

    private Map<String, Object> row(long id) {
        return jdbc.queryForMap("SELECT row_status, main_device_sign, cash_device_sign, enter_device_sign, update_by, status, device_id FROM cloud_device_ipc_sign WHERE id = ?", id);
    }

    @Test
    void updateCloudDeviceIpcSignSetsOnlyTheGivenFlagsOfThatDevice() {
        long id = device(601, 21, 1, 0);
        long other = device(601, 21, 1, 0);

        // Arguments are row_status 1 and main 0, with cash and enter null. The nulls leave cash
        // and enter at their seeded 1, and the call reports one changed row.
        assertEquals(1, deviceDao.updateCloudDeviceIpcSign(id, 1, 0, null, null, "tester"));

        Map<String, Object> changed = row(id);
        assertEquals(1, changed.get("row_status"));
        assertEquals(0, changed.get("main_device_sign"));
        assertEquals(1, changed.get("cash_device_sign"));
        assertEquals(1, changed.get("enter_device_sign"));
        assertEquals("tester", changed.get("update_by"));
        // The second device in the same store keeps row_status 0 and update_by 'before', so the
        // update touches only the given id.
        assertEquals(0, row(other).get("row_status"));
        assertEquals("before", row(other).get("update_by"));
    }

    @Test
    void updateCloudDeviceIpcSignListClearsEveryListedDevice() {
        long first = device(601, 21, 1, 1);
        long second = device(601, 21, 1, 1);
        long kept = device(601, 21, 1, 1);

        // All four flags are set to 0 on the two listed ids only. The count 2 is the number of
        // rows changed, and the third device keeps its 1s.
        assertEquals(2, deviceDao.updateCloudDeviceIpcSignList(Arrays.asList(first, second), 0, 0, 0, 0, "tester"));

        assertEquals(0, row(first).get("row_status"));
        assertEquals(0, row(second).get("enter_device_sign"));
        assertEquals(1, row(kept).get("row_status"));
        assertEquals(1, row(kept).get("main_device_sign"));
    }

    @Test
    void updateDeviceStatusKeepsTheDeviceIdWhenNoneIsGiven() {
        long id = device(601, 21, 1, 1);
        jdbc.update("UPDATE cloud_device_ipc_sign SET status = 0 WHERE id = ?", id);

        // Passing null as the device id changes only status, so device_id stays at the seeded 11.
        deviceDao.updateDeviceStatus(id, 1, null);

        assertEquals(1, row(id).get("status"));
        assertEquals(11, row(id).get("device_id"));
    }

    @Test
    void listDeviceStatusCountCountsLiveDevicesPerStoreAndFiltersOnOffline() {
        // Store 701 has an online NVR (type 20), one offline and one online IPC (type 21), an
        // online POS (type 240) and a retired offline IPC. Store 702 has one online IPC, and store
        // 703 has an offline NVR.
        device(701, 20, 1, 1);
        device(701, 21, 0, 1);
        device(701, 21, 1, 1);
        device(701, 240, 1, 1);
        device(701, 21, 0, 0);
        device(702, 21, 1, 1);
        device(703, 20, 0, 1);
        DeptDeviceDTO param = new DeptDeviceDTO();
        param.setDeptIdList(Arrays.asList(701, 702));

        List<DeptDeviceVo> counts = deviceDao.listDeviceStatusCount(param);

        // Store 703 is left out because it is not in deptIdList, which leaves 2 stores.
        assertEquals(2, counts.size());
        DeptDeviceVo store = counts.stream().filter(vo -> vo.getDeptId() == 701).findFirst().get();
        assertEquals(1, store.getNvrCount());
        assertEquals(0, store.getNvrOfflineCount());
        // The retired IPC is not counted, so 701 shows 2 IPCs with 1 offline, not 3 with 2.
        assertEquals(2, store.getIpcCount());
        assertEquals(1, store.getIpcOfflineCount());
        assertEquals(1, store.getPosCount());
        assertEquals(0, store.getPosOfflineCount());

        // With isExistsOffline true only stores having an offline device come back (701). With
        // false only stores without one come back (702).
        param.setIsExistsOffline(true);
        List<DeptDeviceVo> offline = deviceDao.listDeviceStatusCount(param);
        param.setIsExistsOffline(false);
        List<DeptDeviceVo> online = deviceDao.listDeviceStatusCount(param);
        assertEquals(1, offline.size());
        assertEquals(701, offline.get(0).getDeptId());
        assertEquals(1, online.size());
        assertEquals(702, online.get(0).getDeptId());
    }
}
