/*
 * Calls ShopWebService directly for stores 102 and 103 and checks the effects in two places:
 * MariaDB, through jdbc, and the platform's in-memory tables, through PLATFORM and the superclass
 * helpers. Before each test the platform rows of both stores are copied with StandInStores.keep,
 * and the two stores' rows in the cleaned tables are deleted, so each edit or bind begins with no
 * department row. After each test StandInStores.putBack writes the copies back, which undoes rows
 * a test changed or appended. The info and bank helpers build accepted requests, and tests alter
 * one field at a time to reach each refusal code.
 */
package com.teldatro.cloud.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.assertj.core.groups.Tuple;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.cloud.BO.EditDepartmentInfoBO;
import com.teldatro.cloud.BO.EditDeviceInfoBO;
import com.teldatro.cloud.BO.OutLineDeviceBo;
import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.VO.CloudStoreBankVO;
import com.teldatro.cloud.VO.CloudStoreReviewStatusVO;
import com.teldatro.cloud.VO.GetDepartmentInfoVO;
import com.teldatro.cloud.VO.GetDeviceListVO;
import com.teldatro.cloud.exception.CloudWatchException;

/**
 * ShopWebService on stores 102 and 103: store info (identity, licence, district, bank card, pictures, review state)
 * and store devices, against MariaDB and the platform stand-in.
 */
class ShopWebServiceTest extends CloudServiceTest {

    /**
     * Identity number that editDepartmentInfo accepts; tests expect it back unchanged in id_no and
     * in getDepartmentInfo's idNo.
     */
    private static final String VALID_ID = "11010519491231002X";

    @Autowired
    private ShopWebService shopWebService;

    /**
     * Platform rows of stores 102 and 103 as they were before the current test, held until
     * restoreStandIn hands them back.
     */
    private Map<String, List<JSONObject>> standIn;

    @BeforeEach
    void clean() {
        // The copy is taken before anything else runs; the database deletes below do not touch the
        // platform tables, so without this copy a test's platform edits would reach later tests.
        standIn = StandInStores.keep();
        // The table name is concatenated into the SQL, so every table in this list must have a
        // store_id column; the two tables below use other key columns and get their own
        // statements.
        for (String table : new String[]{"cloud_store_pic", "cloud_store_funds", "cloud_yibao_apply", "cloud_device_ipc_sign", "cloud_store_settings"}) {
            jdbc.update("DELETE FROM " + table + " WHERE store_id IN (?, ?)", 102, 103);
        }
        jdbc.update("DELETE FROM platform_department_approval WHERE dep_id IN (?, ?)", 102, 103);
        // Removing the department rows means the first editDepartmentInfo in a test has to create
        // the row itself, and getReviewStatus sees a store with no row.
        jdbc.update("DELETE FROM cloud_search_departments WHERE id IN (?, ?)", 102, 103);
    }

    @AfterEach
    void restoreStandIn() {
        // Runs after each test, including a failed one, so rows appended in
        // deviceListCarriesSignsDoorsAndQrCodes are removed again.
        StandInStores.putBack(standIn);
    }

    @Test
    void storeInfoIsEditedAndRead() {
        EditDepartmentInfoBO edit = info(102, VALID_ID);
        edit.setStorePic(Arrays.asList("http://pic.example/102/env-a.jpg", "http://pic.example/102/env-b.jpg"));
        edit.setDoorPic("http://pic.example/102/door.jpg");
        edit.setStoreBank(bank(102));
        // First edit of store 102, starting from no department row: two store pictures, a door
        // picture and a bank card, with no cash picture.
        assertThat(shopWebService.editDepartmentInfo(edit).getCode()).isEqualTo(200);

        // The pictures helper sorts by pic_type and then URL, so the expected order does not
        // depend on insert order; store pictures are stored with type 1 and the door picture with
        // type 2.
        assertThat(pictures(102)).containsExactly(tuple(1, "http://pic.example/102/env-a.jpg"), tuple(1, "http://pic.example/102/env-b.jpg"),
                tuple(2, "http://pic.example/102/door.jpg"));
        // The unset cash picture leaves no row with a null URL.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cloud_store_pic WHERE store_id = ? AND pic_url IS NULL", Integer.class, 102)).isZero();
        // The edit copies identity, licence and district onto the department row and moves
        // application_status to 1.
        assertThat(jdbc.queryForMap("SELECT id_no, id_name, license_name, district, application_status FROM cloud_search_departments WHERE id = ?", 102))
                .containsEntry("id_no", VALID_ID).containsEntry("id_name", "Wang Lei").containsEntry("license_name", "Maple Road Coffee Ltd.")
                .containsEntry("district", "110105").containsEntry("application_status", 1);
        assertThat(department(102).getInteger("applicationStatus")).isEqualTo(1);

        GetDepartmentInfoVO info = shopWebService.getDepartmentInfo(102).getData();
        // departmentName and companyName are not in the edit, so they come from existing data;
        // district 110105 reads back as a three-part city path joined by '/'; cashPic stays null,
        // and bindStatus is 1 because a card was given.
        assertThat(info).extracting("departmentName", "companyName", "idNo", "cityName", "doorPic", "cashPic", "bindStatus", "cloudStoreBankVO.bankAccountNo")
                .containsExactly("Maple Road Store", "Teldatro Demo Group", VALID_ID, "北京市/北京市/朝阳区", "http://pic.example/102/door.jpg", null, 1, "6222000011112222");
        assertThat(info.getStorePic()).containsExactly("http://pic.example/102/env-a.jpg", "http://pic.example/102/env-b.jpg");

        // after a rejection the store edits again, leaving the door picture out
        jdbc.update("UPDATE cloud_search_departments SET application_status = 4 WHERE id = ?", 102);
        edit.setStorePic(Arrays.asList("http://pic.example/102/env-b.jpg", "http://pic.example/102/env-c.jpg"));
        edit.setDoorPic(null);
        edit.setCashPic("http://pic.example/102/cash.jpg");
        edit.setStoreBank(null);
        // The status 4 written just before this call is what lets the edit through:
        // storeInfoRefusals shows a store at status 1 is refused with 1004. Passing a null bank
        // card still gives 200.
        assertThat(shopWebService.editDepartmentInfo(edit).getCode()).isEqualTo(200);
        // Only rows with row_status 1 are read, so this shows the second edit replaced the first
        // set: env-a and the door picture are no longer active, env-b stays, and the cash picture
        // appears with pic_type 3.
        assertThat(pictures(102)).containsExactly(tuple(1, "http://pic.example/102/env-b.jpg"), tuple(1, "http://pic.example/102/env-c.jpg"),
                tuple(3, "http://pic.example/102/cash.jpg"));
    }

    @Test
    void bankCardAndCrmContractParams() {
        // Status 3 allows binding, and the credit code, representative and phone are what
        // getCrmContractParams reads later.
        jdbc.update("INSERT INTO cloud_search_departments (id, name, enterprise_id, application_status, unified_social_credit_code, legal_representative,"
                + " contact_phone) VALUES (?, 'Lake View Store', 1, 3, 'USCC103', 'Zhao Min', '13700000103')", 103);
        assertThat(shopWebService.bindBankCard(bank(103)).getCode()).isEqualTo(200);
        // bank(103) sets no card type, yet the row records account type DC.
        assertThat(jdbc.queryForMap("SELECT bind_group_name, bind_account_no, bind_account_type, bind_user_name, create_by FROM cloud_store_funds WHERE store_id = ?", 103))
                .containsEntry("bind_group_name", "Bank of Hangzhou").containsEntry("bind_account_no", "6222000011112222")
                .containsEntry("bind_account_type", "DC").containsEntry("bind_user_name", "Zhao Min").containsEntry("create_by", "user1001");
        // Binding moves the store from status 3 to 1, both in the database and in the platform
        // department.
        assertThat(jdbc.queryForObject("SELECT application_status FROM cloud_search_departments WHERE id = ?", Integer.class, 103)).isEqualTo(1);
        assertThat(department(103).getInteger("applicationStatus")).isEqualTo(1);

        jdbc.update("UPDATE cloud_search_departments SET application_status = 3 WHERE id = ?", 103);
        // signName matches the companyName that getDepartmentInfo returns, signPhone comes from
        // contact_phone, creditCode from unified_social_credit_code, and operator from
        // legal_representative.
        assertThat(shopWebService.getCrmContractParams(103)).extracting("storeId", "signName", "signPhone", "creditCode", "operator")
                .containsExactly(103, "Teldatro Demo Group", "13700000103", "USCC103", "Zhao Min");

        CloudStoreBankVO other = bank(103);
        other.setBankName("Bank of Ningbo");
        login(1002, 1, null);
        assertThat(shopWebService.bindBankCard(other).getCode()).isEqualTo(200);
        // create_by above was user1001; after login(1002, ...) a second bind updates the one
        // existing funds row, changing the bank and writing update_by user1002, instead of adding
        // a row.
        assertThat(jdbc.queryForList("SELECT bind_group_name, update_by FROM cloud_store_funds WHERE store_id = ?", 103))
                .singleElement().satisfies(row -> assertThat(row).containsEntry("bind_group_name", "Bank of Ningbo").containsEntry("update_by", "user1002"));
    }

    @Test
    void reviewStates() {
        // Each step checks reviewStatus, its name, the stage name and reviewStatusOverall. With no
        // department row for 103 the store reads as status 0 in the first stage.
        assertReview(0, "待提交", "平台初审", 0);
        jdbc.update("INSERT INTO cloud_search_departments (id, name, enterprise_id, application_status) VALUES (?, 'Lake View Store', 1, 1)", 103);
        // The stored status and the reported status differ: application_status 1 is reported as
        // reviewStatus 2 with overall 1.
        assertReview(2, "审核中", "平台初审", 1);

        jdbc.update("UPDATE cloud_search_departments SET application_status = 4 WHERE id = ?", 103);
        String approval = "INSERT INTO platform_department_approval (dep_id, user_id, user_name, application_status, approval_describe, create_time)"
                + " VALUES (?, ?, ?, ?, ?, ?)";
        jdbc.update(approval, 103, 1001, "chenhao", 1, null, "2026-01-05 10:00:00");
        jdbc.update(approval, 103, 1003, "watcher.li", 4, "licence unreadable", "2026-01-06 09:30:00");
        // Of the two approval rows, reviewer, opinion and review time come from the later, status
        // 4 row, and submitTime from the earlier, status 1 row.
        assertThat(assertReview(4, "审核驳回", "平台初审", 3)).extracting("reviewTime", "reviewerName", "reportOpinion", "submitTime")
                .containsExactly("2026-01-06 09:30:00", "watcher.li", "licence unreadable", "2026-01-05 10:00:00");

        jdbc.update("UPDATE cloud_search_departments SET application_status = 6 WHERE id = ?", 103);
        jdbc.update("INSERT INTO cloud_yibao_apply (store_id, audit_opinion, created_time, updated_time) VALUES (?, 'account name differs',"
                + " '2026-01-07 10:00:00', '2026-01-08 11:00:00')", 103);
        // At status 6 the stage switches to the second one, and the opinion and times come from
        // cloud_yibao_apply: submitTime is created_time and reviewTime is updated_time.
        assertThat(assertReview(6, "易宝审核驳回", "支付平台二审", 3)).extracting("reportOpinion", "submitTime", "reviewTime")
                .containsExactly("account name differs", "2026-01-07 10:00:00", "2026-01-08 11:00:00");

        jdbc.update("UPDATE cloud_search_departments SET application_status = 8 WHERE id = ?", 103);
        // Status 8 stays in the second stage with overall 2 and needs no extra rows.
        assertReview(8, "易宝审核通过", "支付平台二审", 2);
    }

    @Test
    void storeInfoRefusals() {
        jdbc.update("INSERT INTO cloud_search_departments (id, name, enterprise_id, application_status) VALUES (?, 'Lake View Store', 1, 1)", 103);
        // At status 1 both the edit and the bind are refused with 1004, and the identity number is
        // not written.
        assertThat(shopWebService.editDepartmentInfo(info(103, VALID_ID)).getCode()).isEqualTo(1004);
        assertThat(shopWebService.bindBankCard(bank(103)).getCode()).isEqualTo(1004);
        assertThat(jdbc.queryForObject("SELECT id_no FROM cloud_search_departments WHERE id = ?", String.class, 103)).isNull();

        jdbc.update("UPDATE cloud_search_departments SET application_status = 4 WHERE id = ?", 103);
        // After the move to status 4 edits are allowed, but this identity number, which differs
        // from VALID_ID only in its last character, is refused with 1003.
        assertThat(shopWebService.editDepartmentInfo(info(103, "110105194912310021")).getCode()).isEqualTo(1003);
        assertThat(shopWebService.editDepartmentInfo(info(null, VALID_ID)).getCode()).isEqualTo(1002);
        CloudStoreBankVO credit = bank(103);
        credit.setCardType("CC");
        // Card type CC is refused with 1004, while an unset card type is accepted.
        assertThat(shopWebService.bindBankCard(credit).getCode()).isEqualTo(1004);
        CloudStoreBankVO noAccount = bank(103);
        noAccount.setBankAccountNo(null);
        assertThat(shopWebService.bindBankCard(noAccount).getCode()).isEqualTo(1003);
        // None of the refused binds wrote a funds row.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cloud_store_funds WHERE store_id = ?", Integer.class, 103)).isZero();
        // Unlike the other calls, which return a refusal code, this call throws when the store
        // lacks the contract data.
        assertThatThrownBy(() -> shopWebService.getCrmContractParams(103)).isInstanceOf(CloudWatchException.class);
    }

    @Test
    void deviceListCarriesSignsDoorsAndQrCodes() {
        // The helpers and StandInStores lock PLATFORM too, so writes here are made under the same
        // lock; these rows belong to store 103, so putBack removes them afterwards.
        synchronized (PLATFORM) {
            // A door device whose pid is 5201, the store's camera.
            PLATFORM.data("devices").add(JSONObject.parseObject("{\"deviceStatusId\":5291,\"deviceId\":7291,\"depId\":103,\"deviceName\":\"Lake door\","
                    + "\"deviceType\":\"DOOR-D1\",\"dtype\":302,\"online\":1,\"pid\":5201,\"mac\":\"00:1A:2B:00:52:91\",\"index\":0,\"canOutLine\":0}"));
            PLATFORM.data("doors").add(JSONObject.parseObject("{\"depId\":103,\"doorSeq\":1,\"doorPwd\":\"135790\",\"unlockDuration\":6,\"doorType\":1,\"doorLine\":0}"));
            // QR code with operate 0 for door 1 of store 103, which the list reports as the door's
            // in-QR.
            PLATFORM.data("qrCodes").add(JSONObject.parseObject("{\"id\":91,\"depId\":103,\"doorSeq\":1,\"operate\":0,\"qrCodeUrl\":\"http://qr.example/103/1/in.png\"}"));
        }
        // Sign flags for device 5201 live in the database, not the platform, and are matched by
        // device id.
        jdbc.update("INSERT INTO cloud_device_ipc_sign (store_id, device_id, mac, device_type, main_device_sign, cash_device_sign, enter_device_sign)"
                + " VALUES (?, 5201, '00:1A:2B:00:52:01', 21, 1, 1, 0)", 103);

        List<GetDeviceListVO> devices = shopWebService.getDeviceList(103).getData();
        // The camera comes first with its three sign flags from the row inserted above; the door
        // has no sign row, so all its flags are null.
        assertThat(devices).extracting(GetDeviceListVO::getId, GetDeviceListVO::getName, GetDeviceListVO::getDType, GetDeviceListVO::getIsOnline,
                GetDeviceListVO::getMainDeviceSign, GetDeviceListVO::getCashDeviceSign, GetDeviceListVO::getEnterDeviceSign)
                .containsExactly(tuple(5201, "Lake View camera", 21, 1, 1, 1, 0), tuple(5291, "Lake door", 302, 1, null, null, null));
        // Password and unlock duration come from the doors row, inQR and inQRId from the operate-0
        // QR row, and outQRStatus reads 0.
        assertThat(devices.get(1)).extracting("password", "unlockDuration", "inQR", "inQRId", "outQRStatus")
                .containsExactly("135790", 6, "http://qr.example/103/1/in.png", 91, 0);
        // Store 102 is untouched: 5101 is online and 5102 offline.
        assertThat(shopWebService.getDeviceList(102).getData()).extracting(GetDeviceListVO::getId, GetDeviceListVO::getIsOnline)
                .containsExactly(tuple(5101, 1), tuple(5102, 0));
    }

    @Test
    void deviceIsEditedAndTakenOffLine() {
        EditDeviceInfoBO edit = new EditDeviceInfoBO();
        edit.setDepId(102);
        edit.setId(5102);
        edit.setName("Maple till camera");
        edit.setDoorSeq(0);
        edit.setPassword("246810");
        edit.setUnlockDuration(7);
        edit.setMainDeviceStatusId(5101);
        edit.setVoiceNo(1);
        edit.setVolume(35);
        edit.setPickupVoiceNo("0");
        edit.setEchoVolume(20);
        // Name, door and volume fields are edited in one call: the name goes to device 5102, and
        // the volumes go to main device 5101.
        assertThat(shopWebService.editDeviceInfo(edit).getCode()).isEqualTo(200);

        assertThat(row("devices", "deviceStatusId", 5102).getString("deviceName")).isEqualTo("Maple till camera");
        // The store's door row afterwards has doorSeq 1 with the new password and duration,
        // although the request's doorSeq is 0.
        assertThat(row("doors", "depId", 102)).containsEntry("doorSeq", 1).containsEntry("doorPwd", "246810").containsEntry("unlockDuration", 7);
        // With voiceNo 1, card 1 gets aoVolume from volume (35) and aiVolume from echoVolume (20),
        // while card 0 gets aiVolume 35.
        assertThat(volume(5101, 1)).containsEntry("aoVolume", 35).containsEntry("aiVolume", 20);
        assertThat(volume(5101, 0)).containsEntry("aiVolume", 35);

        OutLineDeviceBo off = new OutLineDeviceBo();
        // outLineDevice takes the deviceId 7101, not the list id 5101.
        off.setDeviceinfoId(7101);
        off.setRestore(0);
        assertThat(shopWebService.outLineDevice(off).getCode()).isEqualTo(200);
        // restore 0 takes 5101 off line, so both devices show 0; 5102 was already offline, and its
        // new name shows.
        assertThat(shopWebService.getDeviceList(102).getData()).extracting(GetDeviceListVO::getId, GetDeviceListVO::getName, GetDeviceListVO::getIsOnline)
                .containsExactly(tuple(5101, "Maple NVR", 0), tuple(5102, "Maple till camera", 0));
        off.setRestore(1);
        assertThat(shopWebService.outLineDevice(off).getCode()).isEqualTo(200);
        // restore 1 brings 5101 back online.
        assertThat(shopWebService.getDeviceList(102).getData().get(0).getIsOnline()).isEqualTo(1);
    }

    @Test
    void deviceRefusals() {
        EditDeviceInfoBO edit = new EditDeviceInfoBO();
        // Fields are added one at a time, and each call is refused at the next check: an empty
        // request gives 1006, one with only depId gives 1002, and one with an id but no name gives
        // 1003.
        assertThat(shopWebService.editDeviceInfo(edit).getCode()).isEqualTo(1006);
        edit.setDepId(102);
        assertThat(shopWebService.editDeviceInfo(edit).getCode()).isEqualTo(1002);
        edit.setId(5102);
        assertThat(shopWebService.editDeviceInfo(edit).getCode()).isEqualTo(1003);
        edit.setId(5999);
        edit.setName("ghost");
        // An unknown device id gets 1005, and the message names the id.
        assertThat(shopWebService.editDeviceInfo(edit)).extracting("code", "message").containsExactly(1005, "no device 5999");

        EditDeviceInfoBO volume = new EditDeviceInfoBO();
        volume.setDepId(102);
        volume.setMainDeviceStatusId(5102);
        volume.setVoiceNo(0);
        volume.setVolume(30);
        // A volume edit for offline device 5102 is refused with 1008, and no volume row is written
        // for it.
        assertThat(shopWebService.editDeviceInfo(volume)).extracting("code", "message").containsExactly(1008, "device offline");
        assertThat(volume(5102, 0)).isNull();

        OutLineDeviceBo off = new OutLineDeviceBo();
        off.setDeviceinfoId(5999);
        off.setRestore(0);
        // outLineDevice reports an unknown device with 1001 and the same message form, and
        // getDeviceList gives 1001 for a null store.
        assertThat(shopWebService.outLineDevice(off)).extracting("code", "message").containsExactly(1001, "no device 5999");
        assertThat(shopWebService.getDeviceList(null).getCode()).isEqualTo(1001);
    }

    /**
     * Always reads store 103 and returns the VO, so callers can check further fields.
     */
    private CloudStoreReviewStatusVO assertReview(int status, String name, String stage, int overall) {
        CloudStoreReviewStatusVO review = shopWebService.getReviewStatus(103).getData();
        assertThat(review).extracting("reviewStatus", "reviewStatusName", "reviewStageName", "reviewStatusOverall").containsExactly(status, name, stage, overall);
        return review;
    }

    /**
     * Only active rows (row_status 1) are read, sorted by type and then URL, so replaced pictures
     * drop out.
     */
    private List<Tuple> pictures(int storeId) {
        return jdbc.query("SELECT pic_type, pic_url FROM cloud_store_pic WHERE store_id = ? AND row_status = 1 ORDER BY pic_type, pic_url",
                (rs, i) -> tuple(rs.getInt(1), rs.getString(2)), storeId);
    }

    /**
     * depId is an Integer so storeInfoRefusals can pass null.
     */
    private static EditDepartmentInfoBO info(Integer depId, String idNo) {
        EditDepartmentInfoBO edit = new EditDepartmentInfoBO();
        edit.setDepId(depId);
        edit.setBusinessCategory(2);
        edit.setIdType(1);
        edit.setIdNo(idNo);
        edit.setIdName("Wang Lei");
        edit.setLicenseName("Maple Road Coffee Ltd.");
        edit.setDistrict("110105");
        return edit;
    }

    /**
     * No card type is set; bindBankCard accepts that and stores DC.
     */
    private static CloudStoreBankVO bank(int storeId) {
        CloudStoreBankVO bank = new CloudStoreBankVO();
        bank.setStoreId(storeId);
        bank.setBankName("Bank of Hangzhou");
        bank.setBankAccountNo("6222000011112222");
        bank.setUserName("Zhao Min");
        bank.setUserPhone("13700000103");
        return bank;
    }

    /**
     * fastjson's getIntValue returns 0 for a missing key, so a volume row without a card entry
     * matches card 0. Returns null when no row matches.
     */
    private static JSONObject volume(int mainDeviceStatusId, int card) {
        synchronized (PLATFORM) {
            return PLATFORM.data("volumes").stream().map(o -> (JSONObject) o)
                    .filter(v -> v.getIntValue("mainDeviceStatusId") == mainDeviceStatusId && v.getIntValue("card") == card).findFirst().orElse(null);
        }
    }
}
