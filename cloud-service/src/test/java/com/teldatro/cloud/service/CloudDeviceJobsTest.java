/*
 * Every test first deletes the sign rows of stores 102 and 103 and seeds any rows it needs with
 * signRow. It then calls the services and reads the table back through row(), which folds all rows
 * of a MAC into one string, so one assertEquals checks roles, statuses and duplicates at once. The
 * device lists come from PlatformStub, and the user comes from the default login of
 * CloudServiceTest. Each test relies only on what its own cleanup and seeds leave.
 */
package com.teldatro.cloud.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.DTO.DeptDeviceDTO;
import com.teldatro.cloud.VO.CloudDeviceGroupListVO;
import com.teldatro.cloud.VO.CloudDeviceUpdateVO;
import com.teldatro.cloud.VO.CloudStoreDeviceVO;
import com.teldatro.cloud.VO.CloudWatchDeviceIpcVO;
import com.teldatro.cloud.VO.DeptDeviceCountVo;
import com.teldatro.cloud.VO.DeptDeviceVo;
import com.teldatro.cloud.VO.PosRecordDeviceVO;
import com.teldatro.cloud.VO.StoreDeviceInfoVO;
import com.teldatro.cloud.common.base.PageVo;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import com.teldatro.cloud.pos.ShopwebPosForeignService;
import com.teldatro.cloud.query.PosRecordQuery;

/**
 * The IPC sign devices of stores 102 (NVR 5101, IPC 5102) and 103 (IPC 5201) of the platform stand-in: binding and
 * unbinding (CloudDeviceService), the department device status page and the rebuild of sign rows
 * (CloudDeviceIpcSignService). A row is shown as "type:main cash enter:status row_status:on_off".
 */
class CloudDeviceJobsTest extends CloudServiceTest {

    /**
     * MACs of the devices reported for the two stores. row() finds rows by store and MAC, so these
     * values must match the reported ones exactly.
     */
    static final String NVR_102 = "00:1A:2B:00:51:01";
    static final String IPC_102 = "00:1A:2B:00:51:02";
    static final String IPC_103 = "00:1A:2B:00:52:01";

    @Autowired
    private CloudDeviceService deviceService;
    @Autowired
    private CloudDeviceIpcSignService ipcSignService;
    /**
     * Used only to read which cameras a store's POS records with, a list that binding and
     * unbinding change.
     */
    @Autowired
    private ShopwebPosForeignService posService;

    @BeforeEach
    void clearStores() {
        // Only stores 102 and 103 are wiped, so rows of other stores survive and each test here
        // starts with no sign row for either store.
        jdbc.update("DELETE FROM cloud_device_ipc_sign WHERE store_id IN (?, ?)", 102, 103);
    }

    /** A sign row as written by an earlier binding or device event. */
    static void signRow(JdbcTemplate jdbc, int store, int deviceId, String mac, int type, Integer onOff) {
        // status and row_status are always 1, and the three role signs are left to column
        // defaults, which the assertions read back as 000. A null onOff is stored as NULL, which
        // row() shows as -.
        jdbc.update("INSERT INTO cloud_device_ipc_sign (store_id, device_id, mac, device_type, status, row_status, on_off_status) VALUES (?, ?, ?, ?, 1, 1, ?)",
                store, deviceId, mac, type, onOff);
    }

    /** The store's rows of this MAC, oldest first; null when there is none. */
    static String row(JdbcTemplate jdbc, int store, String mac) {
        // GROUP_CONCAT joins every row of the MAC, oldest id first, so a repeated row shows as two
        // entries, and it yields NULL when there is no row. mac <=> ? is null-safe equality. Only
        // on_off_status is wrapped in IFNULL: a NULL in any other column makes that row's CONCAT
        // NULL, and GROUP_CONCAT drops it. Example: type 21, signs 1 1 1, status 1, row_status 1
        // and no on/off give 21:111:11:-.
        return jdbc.queryForObject("SELECT GROUP_CONCAT(CONCAT(device_type, ':', main_device_sign, cash_device_sign, enter_device_sign, ':', status, row_status, ':',"
                + " IFNULL(on_off_status, '-')) ORDER BY id) FROM cloud_device_ipc_sign WHERE store_id = ? AND mac <=> ?", String.class, store, mac);
    }

    private String row(int store, String mac) {
        return row(jdbc, store, mac);
    }

    /** The device ids the POS of the store records a ticket with: the cameras bound to it. */
    private List<Integer> posBound(int store, String ticket) {
        PosRecordQuery query = new PosRecordQuery();
        query.setDepId(store);
        query.setTicketId(ticket);
        // Token token-1001 matches the default login of user 1001. Ids come back as the POS
        // reports them, for example 7102 for the camera bound as 5102, and are sorted so the
        // comparison ignores order.
        return posService.getCloudRecordByTicket("token-1001", query).getData().stream().map(PosRecordDeviceVO::getDeviceId).sorted().collect(Collectors.toList());
    }

    private static CloudStoreDeviceVO devices(int store, List<StoreDeviceInfoVO> list) {
        CloudStoreDeviceVO vo = new CloudStoreDeviceVO();
        vo.setDepId(store);
        vo.setDeviceInfo(list);
        return vo;
    }

    @Test
    void bindsListsMovesAndUnbindsTheSignDevicesOfAStore() {
        // A device of 103 that is already bound. getNotCloudDevice leaves it out, and since it
        // holds no role it does not stop 5201 from taking every role.
        signRow(jdbc, 103, 5299, "00:1A:2B:00:52:99", 21, null);
        List<StoreDeviceInfoVO> free102 = deviceService.getNotCloudDevice(102);
        // The format is id:type:mac; both the NVR (type 20) and the IPC (type 21) of 102 start
        // unbound.
        assertEquals("5101:20:" + NVR_102 + ",5102:21:" + IPC_102, free102.stream().map(d -> d.getDeviceId() + ":" + d.getDeviceType() + ":" + d.getMac()).collect(Collectors.joining(",")));
        List<StoreDeviceInfoVO> free103 = deviceService.getNotCloudDevice(103);
        assertEquals(Collections.singletonList(5201), free103.stream().map(StoreDeviceInfoVO::getDeviceId).collect(Collectors.toList()));

        assertEquals("成功", deviceService.insertDeviceIpcSign(devices(102, free102)));
        assertEquals("成功", deviceService.insertDeviceIpcSign(devices(103, free103)));
        // the newest IPC of each store takes the roles no device holds; the NVR is bound without a role
        assertEquals("20:000:11:-", row(102, NVR_102));
        assertEquals("21:111:11:-", row(102, IPC_102));
        assertEquals("21:111:11:-", row(103, IPC_103));
        assertEquals(Collections.emptyList(), deviceService.getNotCloudDevice(102));
        // After binding, only the IPC reaches the POS list of 102, while 103's list also holds the
        // seeded 5299.
        assertEquals(Collections.singletonList(7102), posBound(102, "O2004"));
        assertEquals(Arrays.asList(5299, 7201), posBound(103, "O2005"));

        CloudDeviceUpdateVO update = new CloudDeviceUpdateVO();
        update.setDepId(103);
        update.setDeviceId(5299);
        update.setMac("00:1A:2B:00:52:99");
        update.setMainDeviceSign(1);
        // Only mainDeviceSign is set. The main role moves to 5299 (100) and is taken off 5201
        // (011), while the cash and enter roles stay where they were.
        assertEquals("成功", deviceService.updateDeviceIpcSign(update));
        assertEquals("21:100:11:-", row(103, "00:1A:2B:00:52:99"));
        assertEquals("21:011:11:-", row(103, IPC_103));

        // only the IPCs shopweb still reports, with shopweb's device id beside the sign row's
        List<CloudWatchDeviceIpcVO> ipcs = deviceService.getDeviceIpcInfo(103).getCloudWatchDeviceIpcList();
        // deviceStatusId is the sign row's 5201 and deviceId is the reported 7201. 5299 is absent
        // because it is not among the IPCs reported for the store.
        assertEquals("5201:7201:" + IPC_103 + ":011", ipcs.stream().map(i -> i.getDeviceStatusId() + ":" + i.getDeviceId() + ":" + i.getMac() + ":"
                + i.getMainDeviceSign() + i.getCashDeviceSign() + i.getEnterDeviceSign()).collect(Collectors.joining(",")));

        // the IPC groups under its NVR
        List<CloudDeviceGroupListVO> groups = deviceService.getGroupDeviceList(102);
        // 102 has one group: the NVR 5101 with no role, then the IPC 5102 holding all three roles.
        assertEquals(1, groups.size());
        assertEquals("5101:000,5102:111", groups.get(0).getDeviceList().stream().map(d -> d.getId() + ":"
                + d.getMainDeviceSign() + d.getCashDeviceSign() + d.getEnterDeviceSign()).collect(Collectors.joining(",")));

        // Unbinding keeps the row but sets row_status to 0 and clears its roles. The NVR row is
        // untouched, the POS list empties, and 5102 is offered for binding again.
        assertEquals("成功", deviceService.deleteDeviceIpcSign(102, 5102, IPC_102));
        assertEquals("21:000:10:-", row(102, IPC_102));
        assertEquals("20:000:11:-", row(102, NVR_102));
        assertEquals(Collections.emptyList(), posBound(102, "O2004"));
        assertEquals(Collections.singletonList(5102), deviceService.getNotCloudDevice(102).stream().map(StoreDeviceInfoVO::getDeviceId).collect(Collectors.toList()));
        // neither device id nor MAC: every device of the store
        assertEquals("成功", deviceService.deleteDeviceIpcSign(103, null, null));
        assertEquals("21:000:10:-", row(103, IPC_103));
        assertEquals(Collections.emptyList(), posBound(103, "O2005"));
    }

    /** A device listed twice is bound once, and a store holding a repeated row still binds and lists. */
    @Test
    void aDeviceListedTwiceIsBoundOnce() {
        StoreDeviceInfoVO ipc = deviceService.getNotCloudDevice(103).get(0);
        // The same VO listed twice yields a single row that holds every role.
        assertEquals("成功", deviceService.insertDeviceIpcSign(devices(103, Arrays.asList(ipc, ipc))));
        assertEquals("21:111:11:-", row(103, IPC_103));
        signRow(jdbc, 103, 5201, IPC_103, 21, null);
        // A duplicate row is then written straight into the table. Binding again still succeeds,
        // and the grouped list shows 103 once.
        assertEquals("成功", deviceService.insertDeviceIpcSign(devices(103, Collections.singletonList(ipc))));
        assertEquals(1, deviceService.getGroupDeviceList(103).size());
    }

    @Test
    void aStoreWithoutDevicesIsNotBound() {
        assertEquals("无门店或者设备信息", deviceService.insertDeviceIpcSign(devices(102, Collections.emptyList())));
        assertEquals("无门店或者设备信息", deviceService.insertDeviceIpcSign(devices(103, null)));
        // An empty list and a null list both return the refusal message before anything is
        // written.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM cloud_device_ipc_sign WHERE store_id IN (102, 103)", Integer.class));
    }

    /**
     * Queries both stores. A null page size or page number, and an empty list of unbound types,
     * are passed on unchanged so they reach the service's defaults.
     */
    private PageVo<DeptDeviceVo> status(Integer pageSize, Integer pageNumber, Boolean offline, Integer... unboundTypes) {
        DeptDeviceDTO query = new DeptDeviceDTO();
        query.setDeptIdList(Arrays.asList(102, 103));
        query.setPageSize(pageSize);
        query.setPageNumber(pageNumber);
        query.setIsExistsOffline(offline);
        query.setUnbindDeviceTypeList(Arrays.asList(unboundTypes));
        return ipcSignService.listDeptDeviceStatus(query).getData();
    }

    /** dept:name:nvr/offline:ipc/online/offline:nvrStatus:posStatus of each store of the page. */
    private static String depts(PageVo<DeptDeviceVo> page) {
        // Example: 102:Maple Road Store:1/0:1/0/1:1:0 reads as one NVR with none offline, one IPC
        // with none online and one offline, nvrStatus 1 and posStatus 0.
        return page.getData().stream().map(d -> d.getDeptId() + ":" + d.getDeptName() + ":" + d.getNvrCount() + "/" + d.getNvrOfflineCount() + ":" + d.getIpcCount()
                + "/" + d.getIpcOnlineCount() + "/" + d.getIpcOfflineCount() + ":" + d.getNvrStatus() + ":" + d.getPosStatus()).collect(Collectors.joining(","));
    }

    /** online offline unbound unboundNvr unboundPos unboundIpc */
    private static String totals(PageVo<DeptDeviceVo> page) {
        // extData holds counts over all stores of the query, not just the page: both pages of the
        // paging test give the same totals.
        DeptDeviceCountVo c = (DeptDeviceCountVo) page.getExtData();
        return c.getOnlineCount() + " " + c.getOfflineCount() + " " + c.getUnbindCount() + " " + c.getUnbindNvrCount() + " " + c.getUnbindPosCount() + " " + c.getUnbindIpcCount();
    }

    @Test
    void listsTheDeviceStatusOfTheStoresPageByPage() {
        // Store 102 has its NVR online and its IPC offline; store 103 has its only IPC online.
        signRow(jdbc, 102, 5101, NVR_102, 20, 1);
        signRow(jdbc, 102, 5102, IPC_102, 21, 0);
        signRow(jdbc, 103, 5201, IPC_103, 21, 1);

        // With a page size of 1, the total counts both stores while the page holds only 102.
        PageVo<DeptDeviceVo> first = status(1, 1, null);
        assertEquals(2, first.getTotal());
        assertEquals("102:Maple Road Store:1/0:1/0/1:1:0", depts(first));
        assertEquals("1 1 1 1 2 0", totals(first));
        PageVo<DeptDeviceVo> second = status(1, 2, null);
        assertEquals("103:Lake View Store:0/0:1/1/0:0:0", depts(second));
        assertEquals("1 1 1 1 2 0", totals(second));
        // a page number left out or 0 gives the first page
        assertEquals(depts(first), depts(status(1, null, null)));
        assertEquals(depts(first), depts(status(1, 0, null)));
    }

    @Test
    void filtersStoresByOfflineDevicesAndUnboundTypes() {
        signRow(jdbc, 102, 5101, NVR_102, 20, 1);
        // Only 102 gets rows, with its IPC offline, so it alone matches the offline filter, and
        // 103 matches neither true nor false.
        signRow(jdbc, 102, 5102, IPC_102, 21, 0);
        // store 103 has no device: no count row

        assertEquals("102", ids(status(null, null, true)));
        assertEquals("", ids(status(null, null, false)));
        assertEquals("103", ids(status(null, null, null, 3)));
        PageVo<DeptDeviceVo> noPos = status(null, null, null, 2);
        assertEquals("102,103", ids(noPos));
        // a store without devices is neither online nor offline
        assertEquals("0 1 1 1 2 1", totals(noPos));
    }

    private static String ids(PageVo<DeptDeviceVo> page) {
        // A null page maps to an empty string, so an empty result compares equal to "".
        return page.getData() == null ? "" : page.getData().stream().map(d -> String.valueOf(d.getDeptId())).collect(Collectors.joining(","));
    }

    @SuppressWarnings("unchecked")
    @Test
    void rebuildsTheSignRowsFromTheDeviceLists() {
        signRow(jdbc, 102, 5102, IPC_102, 21, 1);
        signRow(jdbc, 103, 5201, IPC_103, 21, 0);
        DeptDeviceDTO query = new DeptDeviceDTO();
        query.setDeptIdList(Arrays.asList(102, 103));

        // Without doSave the call only previews. toSaveAllDataList holds the rows it would write,
        // with on_off taken from the reported device lists (0 for 102, 1 for 103) rather than from
        // the seeded rows, which held the reverse.
        Map<String, Object> preview = (Map<String, Object>) ipcSignService.reloadDeviceDataList(query).getData();
        List<CloudDeviceIpcSignDO> toSave = (List<CloudDeviceIpcSignDO>) preview.get("toSaveAllDataList");
        assertEquals("102:" + IPC_102 + ":0:Maple Road Store,103:" + IPC_103 + ":1:Lake View Store", toSave.stream()
                .map(d -> d.getStoreId() + ":" + d.getMac() + ":" + d.getOnOffStatus() + ":" + d.getDeptName()).collect(Collectors.joining(",")));
        // The preview leaves the table as seeded, so the on_off of 102's IPC is still 1.
        assertEquals("21:000:11:1", row(102, IPC_102));

        query.setDoSave(true);
        ipcSignService.reloadDeviceDataList(query);
        // Saved rows carry enterprise 1 and update_by user1001, both from the default login: user
        // 1001 of group 1, named "user" plus the id.
        String saved = jdbc.queryForObject("SELECT GROUP_CONCAT(CONCAT(store_id, ':', mac, ':', on_off_status, ':', enterprise_id, ':', dept_name, ':', update_by) ORDER BY store_id)"
                + " FROM cloud_device_ipc_sign WHERE store_id IN (102, 103)", String.class);
        // the NVR of 102 has no row and gets none
        assertEquals("102:" + IPC_102 + ":0:1:Maple Road Store:user1001,103:" + IPC_103 + ":1:1:Lake View Store:user1001", saved);
    }
}
