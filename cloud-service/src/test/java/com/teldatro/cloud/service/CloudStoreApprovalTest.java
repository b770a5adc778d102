/*
 * Exercises CloudStoreService against two store rows, 102 and 103, which clean() rebuilds in
 * cloud_search_departments before every test after emptying the approval, insurance, settings and
 * contract tables for both stores. Each test writes rows with the jdbc template, calls the
 * service, then checks the returned objects and often the rows the service wrote back. Lists from
 * searches that also see other stores are cut down to StandInStores.STORES, so the expected ids
 * stay the same whatever else is in the tables. The map from StandInStores.keep() is taken before
 * each test and handed to StandInStores.putBack after it.
 */
package com.teldatro.cloud.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.VO.CloudStoreDoorVO;
import com.teldatro.cloud.VO.CloudStorePermissionVO;
import com.teldatro.cloud.VO.CloudStoreSettingsVO;
import com.teldatro.cloud.VO.CloudStoreSignVO;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.PlatformDepartmentApprovalDO;
import com.teldatro.cloud.query.CloudStorePermissionQuery;
import com.teldatro.cloud.query.DutyDepartmentQuery;

/**
 * CloudStoreService on stores 102 and 103: duty-guard applications, insurance, settings, CRM contract,
 * event signs, managed stores, doors, the payment contract and the duty-guard department search.
 */
class CloudStoreApprovalTest extends CloudServiceTest {

    @Autowired
    private CloudStoreService cloudStoreService;

    /**
     * Whatever StandInStores.keep() returned in clean(); JUnit makes a new instance per test, so
     * the field only carries that value from clean() to restoreStandIn.
     */
    private Map<String, List<JSONObject>> standIn;

    @BeforeEach
    void clean() {
        // Taken before any row is touched; the matching putBack runs in an @AfterEach method, so
        // it runs after every test, whether the test passed or failed.
        standIn = StandInStores.keep();
        // Removes everything the tests write for 102 and 103, so rows from an earlier test cannot
        // reach the next one, such as the second approval row or the settings row that
        // managedStoresAndDoors inserts for 103.
        for (String sql : new String[]{"DELETE FROM platform_department_approval WHERE dep_id IN (?, ?)",
                "DELETE FROM cloud_search_departments WHERE id IN (?, ?)", "DELETE FROM cloud_store_insurance WHERE store_id IN (?, ?)",
                "DELETE FROM cloud_store_settings WHERE store_id IN (?, ?)", "DELETE FROM cloud_store_contract WHERE store_id IN (?, ?)"}) {
            // Each statement has exactly two placeholders, and both are bound to the two store
            // ids.
            jdbc.update(sql, 102, 103);
        }
        // enterprise_id is fixed at 1 for both rows; the ten placeholders take id, name, category,
        // the two duty-guard flags, the two statuses and the three contact fields in column order.
        String insert = "INSERT INTO cloud_search_departments (id, name, enterprise_id, business_category, duty_guard_service_on, is_on_duty_guard,"
                + " activation_status, application_status, shop_manager, shop_manager_phone, store_contact_phone) VALUES (?, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Store 102 has category 2, both duty-guard flags at 0 and both statuses at 0; the tests
        // expect category 2 to read back as 超市.
        jdbc.update(insert, 102, "Maple Road Store", 2, 0, 0, 0, 0, "Wang Lei", "13900000102", "0571-1102");
        // Store 103 has category 1, duty-guard service 2, on duty 1, and activation and
        // application status 3, so every filter except the enterprise id tells the two stores
        // apart.
        jdbc.update(insert, 103, "Lake View Store", 1, 2, 1, 3, 3, "Zhao Min", "13900000103", "0571-1103");
    }

    @AfterEach
    void restoreStandIn() {
        StandInStores.putBack(standIn);
    }

    @Test
    void approvalsAreStoredPushedAndCopiedToTheSearchRow() {
        // No login is made before this save, yet the first expected row carries user 1001 and
        // user1001, so that is the user in effect until login is called.
        PlatformDepartmentApprovalDO submit = new PlatformDepartmentApprovalDO();
        submit.setDepId(102);
        submit.setApplicationApply(1);
        submit.setApplicationStatus(1);
        submit.setApprovalItem("商户提交");
        cloudStoreService.saveApproval(submit);
        // Switches the current user, because approval() takes no user argument and the second row
        // is expected under 1003.
        login(1003, 1, null);
        // Status 3 is expected to append a second approval row and also to write 3 into both
        // application_status and activation_status of 102's search row.
        cloudStoreService.approval(102, 3);

        assertThat(cloudStoreService.getApproval(102))
                .extracting(PlatformDepartmentApprovalDO::getApplicationStatus, PlatformDepartmentApprovalDO::getUserId, PlatformDepartmentApprovalDO::getUserName)
                .containsExactly(tuple(1, 1001, "user1001"), tuple(3, 1003, "user1003"));
        assertThat(jdbc.queryForMap("SELECT application_status, activation_status FROM cloud_search_departments WHERE id = ?", 102))
                .containsEntry("application_status", 3).containsEntry("activation_status", 3);
        // department(102) must report the new status as well, so the change has to be visible
        // beyond the raw table row.
        assertThat(department(102).getInteger("applicationStatus")).isEqualTo(3);
        // Store 103's search row has application_status 3 but it has no approval rows, so
        // getApproval reads only the approval table.
        assertThat(cloudStoreService.getApproval(103)).isEmpty();
    }

    @Test
    void insuranceShowsTheNewestPolicy() {
        // With no policy row yet, store 102 still gets an object, and its status is 0.
        assertThat(cloudStoreService.getStoreInsurance(102).getInsuranceStatus()).isZero();
        String insert = "INSERT INTO cloud_store_insurance (store_id, policy_code, insurance_name, holder_phone, insurance_start, insurance_end,"
                + " insurance_status, created_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        jdbc.update(insert, 103, "P103-OLD", "Store liability", "13700000103", "2025-01-01", "2025-12-31", 2, "2025-01-01 10:00:00");
        // 103 has two policies; the one with the newer created_time, P103, is expected over
        // P103-OLD.
        jdbc.update(insert, 103, "P103", "Store liability", "13700000103", "2026-01-01", "2026-12-31", 1, "2026-01-01 10:00:00");
        jdbc.update(insert, 102, "P102", "Store liability", "13700000102", "2025-01-01", "2025-12-31", 2, "2025-01-01 10:00:00");

        // The store name comes from the search row inserted in clean(), not from the insurance
        // table.
        assertThat(cloudStoreService.getStoreInsurance(103))
                .extracting("insuranceStatus", "policyNo", "phone", "insuranceName", "insuranceStartTime", "insuranceEndTime", "storeName")
                .containsExactly(1, "P103", "13700000103", "Store liability", "2026-01-01", "2026-12-31", "Lake View Store");
        // 102's only policy has status 2; the status is returned but the policy number is expected
        // to be null.
        assertThat(cloudStoreService.getStoreInsurance(102)).extracting("insuranceStatus", "policyNo").containsExactly(2, null);
    }

    @Test
    void settingsCrmContractAndEventSigns() {
        // 102 has no settings row yet, so door status 0 and door check 1 come back as defaults,
        // the category name comes from business_category 2 and the contact phone from
        // store_contact_phone.
        assertThat(cloudStoreService.getStoreSettings(102)).extracting("doorStatus", "doorCheckStatus", "categoryName", "contactPhone")
                .containsExactly(0, 1, "超市", "0571-1102");

        CloudStoreSettingsVO first = new CloudStoreSettingsVO();
        first.setDepId(102);
        first.setDoorStatus(1);
        first.setDoorCheckStatus(0);
        first.setRemark("night door locked");
        // The first update creates the settings row and returns the text 成功.
        assertThat(cloudStoreService.updateStoreSettings(first)).isEqualTo("成功");
        // This update sets only the remark; the row check below expects the door fields from the
        // first update to remain, so null fields do not overwrite stored values.
        CloudStoreSettingsVO second = new CloudStoreSettingsVO();
        second.setDepId(102);
        second.setRemark("back door too");
        // The login changes only for the second update, so create_by keeps user1001 while
        // update_by becomes user1002.
        login(1002, 1, null);
        cloudStoreService.updateStoreSettings(second);
        assertThat(jdbc.queryForMap("SELECT door_status, door_check_status, remark, create_by, update_by FROM cloud_store_settings WHERE store_id = ?", 102))
                .containsEntry("door_status", 1).containsEntry("door_check_status", 0).containsEntry("remark", "back door too")
                .containsEntry("create_by", "user1001").containsEntry("update_by", "user1002");
        assertThat(cloudStoreService.getStoreSettings(102)).extracting("doorStatus", "remark").containsExactly(1, "back door too");

        // The CRM status follows contract_status of the settings row; it is 0 until that column is
        // set, and 103 has no settings row, so it also gives 0.
        assertThat(cloudStoreService.getCrmContract(102).getStatus()).isZero();
        jdbc.update("UPDATE cloud_store_settings SET contract_status = 1 WHERE store_id = ?", 102);
        assertThat(cloudStoreService.getCrmContract(102).getStatus()).isEqualTo(1);
        assertThat(cloudStoreService.getCrmContract(103).getStatus()).isZero();

        // Code 8 is absent, which matches the type-8 payment event that queryStoreEvent never
        // shows in CloudStoreStateTest.
        assertThat(cloudStoreService.queryStoreEventSign()).extracting(CloudStoreSignVO::getCode).containsExactly(1, 2, 3, 4, 5, 6, 7, 9, 10);
    }

    @Test
    void managedStoresAndDoors() {
        CloudStorePermissionQuery query = new CloudStorePermissionQuery();
        query.setName("Store");
        // Other seeded stores also match the name Store, so the list is cut to 102 and 103 before
        // the check, and 102 is expected before 103.
        List<CloudStorePermissionVO> stores = cloudStoreService.getPermissionsStore(query).getRecords();
        assertThat(stores).filteredOn(s -> StandInStores.STORES.contains(s.getId()))
                .extracting(CloudStorePermissionVO::getId, CloudStorePermissionVO::getName, CloudStorePermissionVO::getCategoryId, CloudStorePermissionVO::getCategoryName)
                .containsExactly(tuple(102, "Maple Road Store", 2, "超市"), tuple(103, "Lake View Store", 1, "便利店"));
        query.setName("Lake");
        // This check runs over the whole page, so no other store's name may contain Lake.
        assertThat(cloudStoreService.getPermissionsStore(query).getRecords()).extracting(CloudStorePermissionVO::getId).containsExactly(103);

        // The device list of PLATFORM is appended to while its lock is held, so code that
        // synchronizes on the same object never sees only one of the two entries.
        synchronized (PLATFORM) {
            // Two entries for the same device 7291 of store 103; they differ only in
            // deviceStatusId (5291 and 5292) and in index (0 and 1).
            for (int index = 0; index < 2; index++) {
                JSONObject door = JSONObject.parseObject("{\"deviceId\":7291,\"depId\":103,\"deviceName\":\"Lake door\",\"deviceType\":\"DOOR-D1\","
                        + "\"dtype\":302,\"online\":1,\"pid\":5201,\"mac\":\"00:1A:2B:00:52:91\",\"canOutLine\":0,\"audioOutputNumber\":0}");
                door.put("deviceStatusId", 5291 + index);
                door.put("index", index);
                PLATFORM.data("devices").add(door);
            }
        }
        CloudStoreDoorVO doors = cloudStoreService.getStoreDoor(103);
        // Without a settings row for 103, only the entry with index 0 is counted.
        assertThat(doors.getDoorNum()).isEqualTo(1);
        assertThat(doors.getDoorInfo()).extracting(CloudStoreDoorVO.DoorInfoVO::getIndex).containsExactly(0);
        // With door_status 1 in 103's settings row, both indices are expected; clean() deletes
        // this row again before the next test.
        jdbc.update("INSERT INTO cloud_store_settings (store_id, door_status) VALUES (?, 1)", 103);
        doors = cloudStoreService.getStoreDoor(103);
        assertThat(doors.getDoorNum()).isEqualTo(2);
        assertThat(doors.getDoorInfo()).extracting(CloudStoreDoorVO.DoorInfoVO::getIndex).containsExactly(0, 1);
        // No devices were added for 102, so its count is 0.
        assertThat(cloudStoreService.getStoreDoor(102).getDoorNum()).isZero();
    }

    @Test
    void paymentContractRefreshesTheYeepayAuthState() {
        // With no contract row, the merchant number is null.
        assertThat(cloudStoreService.getPaymentContract(102).getMerchantNo()).isNull();
        String insert = "INSERT INTO cloud_store_contract (store_id, yibao_sign, agreement_sign_url, merchant_no, weixin_auth, alipay_auth, row_status)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)";
        // 102's old row has row_status 0 and is expected to be ignored; the current row has
        // row_status 1, with weixin_auth 1 and alipay_auth 0.
        jdbc.update(insert, 102, 0, "http://sign.example/old", "M102-OLD", 1, 1, 0);
        jdbc.update(insert, 102, 1, "http://sign.example/102", "M102", 1, 0, 1);
        jdbc.update(insert, 103, 1, "http://sign.example/103", "M103", 1, 1, 1);

        // the Yeepay stand-in answers every merchant as not authorised
        assertThat(cloudStoreService.getPaymentContract(102)).extracting("merchantNo", "agreementSignUrl", "signStatus", "weixinAuth", "alipayAuth")
                .containsExactly("M102", "http://sign.example/102", 1, 0, 0);
        // The refreshed flags are written back to the M102 row, not only returned.
        assertThat(jdbc.queryForMap("SELECT weixin_auth, alipay_auth FROM cloud_store_contract WHERE merchant_no = ?", "M102"))
                .containsEntry("weixin_auth", 0).containsEntry("alipay_auth", 0);
        // 103's row already has both flags at 1 and is expected back with both still 1.
        assertThat(cloudStoreService.getPaymentContract(103)).extracting("weixinAuth", "alipayAuth").containsExactly(1, 1);
    }

    @Test
    void dutyDepartmentsPageWithEnterpriseAndCategoryNames() {
        // query() asks for page 1 of size 1000, so all matching stores fit on one page before the
        // list is cut to 102 and 103.
        DutyDepartmentQuery query = query(q -> q.setDepName("Store"));
        List<CloudSearchDepartmentsDO> rows = cloudStoreService.getCloudSearchDepartments(query).getRecords().stream()
                .filter(d -> StandInStores.STORES.contains(d.getId())).collect(Collectors.toList());
        assertThat(rows).extracting(CloudSearchDepartmentsDO::getId, CloudSearchDepartmentsDO::getEnterpriseName, CloudSearchDepartmentsDO::getBusinessCategoryName)
                .containsExactly(tuple(102, "Teldatro Demo Group", "超市"), tuple(103, "Teldatro Demo Group", "便利店"));
        // With page size 1, exactly one record comes back.
        query.setPageSize(1);
        assertThat(cloudStoreService.getCloudSearchDepartments(query).getRecords()).hasSize(1);
        query.setActivationStatus(3);
        // Activation status 3 keeps 103 and drops 102, whose activation status is 0.
        assertThat(cloudStoreService.getDepartmentsByStatus(query)).extracting(CloudSearchDepartmentsDO::getId).contains(103).doesNotContain(102);
    }

    @Test
    void eachFilterAloneAndWithTheManagerFilter() {
        // Both stores belong to enterprise 1, so enterprise 2 finds neither store.
        assertThat(both(q -> q.setEnterpriseId(1))).containsExactly(102, 103);
        assertThat(both(q -> q.setEnterpriseId(2))).isEmpty();
        assertThat(both(q -> q.setDepName("Maple"))).containsExactly(102);
        assertThat(both(q -> q.setBusinessCategory(1))).containsExactly(103);
        assertThat(both(q -> q.setDutyGuardServiceOn(2))).containsExactly(103);
        assertThat(both(q -> q.setIsOnDutyGuard(0))).containsExactly(102);
        assertThat(both(q -> q.setShopManager("Wang"))).containsExactly(102);
        // The manager filter matches the manager phone as well as the name: 0103 occurs in 103's
        // 13900000103 but in neither phone of 102.
        assertThat(both(q -> q.setShopManager("0103"))).containsExactly(103);

        // A manager filter combined with another filter keeps only the stores that meet both; for
        // example, Zhao together with Maple finds nothing.
        assertThat(both(q -> manager(q, "Zhao").setEnterpriseId(1))).containsExactly(103);
        assertThat(both(q -> manager(q, "Wang").setEnterpriseId(2))).isEmpty();
        assertThat(both(q -> manager(q, "Zhao").setDepName("Maple"))).isEmpty();
        // Here the manager text is 102's full manager phone.
        assertThat(both(q -> manager(q, "13900000102").setBusinessCategory(2))).containsExactly(102);
        assertThat(both(q -> manager(q, "Zhao").setDutyGuardServiceOn(0))).isEmpty();
        assertThat(both(q -> manager(q, "0103").setIsOnDutyGuard(1))).containsExactly(103);

        // Activation status is checked only through getDepartmentsByStatus; 102 has 0 and 103 has
        // 3, so Wang with 3 finds nothing.
        assertThat(byStatus(q -> q.setActivationStatus(0))).containsExactly(102);
        assertThat(byStatus(q -> manager(q, "Wang").setActivationStatus(0))).containsExactly(102);
        assertThat(byStatus(q -> manager(q, "Wang").setActivationStatus(3))).isEmpty();
    }

    /**
     * Sets the manager text and returns the same query, so another setter can be chained inside a
     * lambda.
     */
    private static DutyDepartmentQuery manager(DutyDepartmentQuery query, String text) {
        query.setShopManager(text);
        return query;
    }

    /**
     * Builds a new query on each call, set to page 1 of 1000, before the filter is applied, so the
     * two searches in both() never share one query object.
     */
    private static DutyDepartmentQuery query(Consumer<DutyDepartmentQuery> filter) {
        DutyDepartmentQuery query = new DutyDepartmentQuery();
        query.setPageNum(1);
        query.setPageSize(1000);
        filter.accept(query);
        return query;
    }

    /** Our stores the paged search finds, checked to be the same that getDepartmentsByStatus finds. */
    private List<Integer> both(Consumer<DutyDepartmentQuery> filter) {
        // The paged search and the plain list each get their own query built from the same filter,
        // and they must give the same sorted ids.
        List<Integer> paged = ours(cloudStoreService.getCloudSearchDepartments(query(filter)).getRecords());
        assertThat(byStatus(filter)).isEqualTo(paged);
        return paged;
    }

    private List<Integer> byStatus(Consumer<DutyDepartmentQuery> filter) {
        return ours(cloudStoreService.getDepartmentsByStatus(query(filter)));
    }

    /**
     * Keeps only 102 and 103 and sorts them, so the two lists compare equal whatever order each
     * search returns.
     */
    private static List<Integer> ours(List<CloudSearchDepartmentsDO> rows) {
        return rows.stream().map(CloudSearchDepartmentsDO::getId).filter(StandInStores.STORES::contains).sorted().collect(Collectors.toList());
    }
}
