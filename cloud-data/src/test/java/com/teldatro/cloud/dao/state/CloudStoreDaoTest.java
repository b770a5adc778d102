/*
 * Covers the store-profile statements: the region lookup on the preloaded areas table, the
 * department upsert and status update, settings defaults with a partial status update, picture
 * batch insert and retirement, and the bank search that pages after an id. Each test checks the
 * stored columns with JdbcTemplate or selectById, and the Spring test transaction discards the
 * changes afterwards.
 */
package com.teldatro.cloud.dao.state;

import com.teldatro.cloud.DTO.AreaCityDTO;
import com.teldatro.cloud.dao.DaoTestApplication;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.CloudStorePicDO;
import com.teldatro.cloud.entity.CloudStoreSettingsDO;
import com.teldatro.cloud.entity.HeadOfficeBankDO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * Statements behind the store profile jobs: region names, the department row and its review status, settings,
 * pictures and the bank list.
 */
@SpringBootTest(classes = DaoTestApplication.class)
@Transactional
class CloudStoreDaoTest {

    @Autowired
    private AreasDao areasDao;
    @Autowired
    private CloudSearchDepartmentsDao departmentsDao;
    @Autowired
    private CloudStoreSettingsDao settingsDao;
    @Autowired
    private CloudStorePicDao picDao;
    @Autowired
    private HeadOfficeBankDao bankDao;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void selectAreaCityNamesTheDistrictWithItsCityAndProvince() {
        // The same lookup accepts a district code ("440305") or a district name ("西湖区") and fills
        // in the city and province around it.
        AreaCityDTO byId = areasDao.selectAreaCity("440305");
        AreaCityDTO byName = areasDao.selectAreaCity("西湖区");

        assertEquals("广东省/深圳市/南山区", byId.getProvinceName() + "/" + byId.getCityName() + "/" + byId.getAreaName());
        assertEquals("440300", byId.getCityId());
        assertEquals("330106", byName.getAreaId());
        // A code that matches no district gives null, not an empty object.
        assertNull(areasDao.selectAreaCity("999999"));
    }

    @Test
    void upsertInsertsTheStoreUnderItsIdThenUpdatesOnlyTheGivenFields() {
        // The first upsert inserts row 801 under the given id. The second carries only id and
        // idName, so it replaces the name and keeps district 440305.
        CloudSearchDepartmentsDO first = new CloudSearchDepartmentsDO().setId(801).setIdName("张三").setDistrict("440305").setRowStatus(1);
        departmentsDao.upsert(first);
        CloudSearchDepartmentsDO again = new CloudSearchDepartmentsDO().setId(801).setIdName("李四");
        departmentsDao.upsert(again);

        Map<String, Object> row = jdbc.queryForMap("SELECT id_name, district, application_status, create_time FROM cloud_search_departments WHERE id = 801");
        assertEquals("李四", row.get("id_name"));
        assertEquals("440305", row.get("district"));
        // application_status was never given, so it stays null, while create_time is filled
        // although neither call set it.
        assertNull(row.get("application_status"));
        assertNotNull(row.get("create_time"));
    }

    @Test
    void updateDepartmentStatusSetsTheReviewStatusOfThatStore() {
        departmentsDao.upsert(new CloudSearchDepartmentsDO().setId(802));
        departmentsDao.upsert(new CloudSearchDepartmentsDO().setId(803));

        // The count 1 shows that only store 802 changed, and 803's status stays null.
        assertEquals(1, departmentsDao.updateDepartmentStatus(802L, 6));

        assertEquals(6, departmentsDao.selectById(802).getApplicationStatus());
        assertNull(departmentsDao.selectById(803).getApplicationStatus());
    }

    @Test
    void settingsStartWithTheDefaultsAndTheStatusUpdateKeepsWhatIsNotGiven() {
        CloudStoreSettingsDO settings = new CloudStoreSettingsDO();
        settings.setStoreId(804);
        settings.setCreateBy("CRM");
        settingsDao.insert(settings);
        CloudStoreSettingsDO stored = settingsDao.selectById(settings.getId());
        // Only the store and creator are set, so door_status 0, door_check_status 1 and
        // contract_status 0 come from defaults.
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(stored.getDoorStatus(), stored.getDoorCheckStatus(), stored.getContractStatus()));

        // The first call sets door 1, check 0, update_by owner and remark night, and its null
        // contract keeps 0. The second keeps door, check and remark because they are null, and
        // sets update_by CRM and contract 2.
        settingsDao.updateStoreStatus(settings.getId(), 1, 0, "owner", "night", null);
        settingsDao.updateStoreStatus(settings.getId(), null, null, "CRM", null, 2);

        stored = settingsDao.selectById(settings.getId());
        assertEquals(Arrays.asList(1, 0, 2), Arrays.asList(stored.getDoorStatus(), stored.getDoorCheckStatus(), stored.getContractStatus()));
        assertEquals("night", stored.getRemark());
        assertEquals("CRM", stored.getUpdateBy());
    }

    @Test
    void picturesAreInsertedTogetherAndRetiredById() {
        // A picture with a null URL is still inserted, so the batch writes 2 rows.
        CloudStorePicDO door = pic(805, "https://oss/door.jpg", 2);
        CloudStorePicDO shop = pic(805, null, 1);
        picDao.batchInsert(Arrays.asList(door, shop));
        List<Integer> ids = jdbc.queryForList("SELECT id FROM cloud_store_pic WHERE store_id = 805 ORDER BY id", Integer.class);
        assertEquals(2, ids.size());

        // Only the first of the two ids is passed, so only that row goes to row_status 0, and the
        // rows are retired rather than deleted.
        picDao.deleteUrlById(ids.subList(0, 1));

        assertEquals(Arrays.asList(0, 1), jdbc.queryForList("SELECT row_status FROM cloud_store_pic WHERE store_id = 805 ORDER BY id", Integer.class));
    }

    private CloudStorePicDO pic(int storeId, String url, int type) {
        CloudStorePicDO pic = new CloudStorePicDO();
        pic.setStoreId(storeId);
        pic.setPicUrl(url);
        pic.setPicType(type);
        pic.setRowStatus(1);
        pic.setCreateBy("owner");
        return pic;
    }

    @Test
    void selectBankByNameSignPagesMatchingBanksAfterTheSign() {
        // The table is emptied first so the four banks have known ids 1 to 4.
        jdbc.update("DELETE FROM head_office_bank");
        jdbc.update("INSERT INTO head_office_bank (id, bank_name, bank_no) VALUES (1, '中国工商银行', '102'), (2, '中国农业银行', '103'), (3, '招商银行', '308'), (4, '中国银行', '104')");

        // The name filter matches ids 1, 2 and 4. With no sign and size 2 the first page is 1, 2.
        // With sign 2 only matches above id 2 remain, which leaves 4. With no name and sign 2 the
        // result is 3, 4.
        assertEquals(Arrays.asList(1, 2), ids(bankDao.selectBankByNameSign("中国", null, 2)));
        assertEquals(Arrays.asList(4), ids(bankDao.selectBankByNameSign("中国", 2, 2)));
        assertEquals(Arrays.asList(3, 4), ids(bankDao.selectBankByNameSign(null, 2, 10)));
    }

    private List<Object> ids(List<HeadOfficeBankDO> banks) {
        return banks.stream().map(HeadOfficeBankDO::getId).collect(Collectors.toList());
    }
}
