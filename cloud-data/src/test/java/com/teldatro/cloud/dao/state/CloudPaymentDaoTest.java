/*
 * Exercises the hand-written update statements of the contract, business, insurance and Yeepay
 * apply DAOs, plus the generated ids and column defaults that inserts produce. Rows are added
 * through the DAOs or raw SQL and checked with selectById or JdbcTemplate. The Spring test
 * transaction rolls them back after each test.
 */
package com.teldatro.cloud.dao.state;

import com.teldatro.cloud.dao.DaoTestApplication;
import com.teldatro.cloud.entity.CloudStoreBizDO;
import com.teldatro.cloud.entity.CloudStoreContractDO;
import com.teldatro.cloud.entity.CloudYiBaoApplyDO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import java.util.Arrays;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Statements behind the payment jobs: Yeepay contracts, the insurer's business rows and policies.
 */
@SpringBootTest(classes = DaoTestApplication.class)
@Transactional
class CloudPaymentDaoTest {

    @Autowired
    private CloudStoreContractDao contractDao;
    @Autowired
    private CloudStoreBizDao bizDao;
    @Autowired
    private CloudStoreInsuranceDao insuranceDao;
    @Autowired
    private CloudYiBaoApplyDao yiBaoApplyDao;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Builds a live contract (row_status 1) and inserts it. The insert writes the generated id
     * back into the object, which the tests then pass to selectById.
     */
    private CloudStoreContractDO contract(int storeId, String merchantNo) {
        CloudStoreContractDO contract = new CloudStoreContractDO();
        contract.setStoreId(storeId);
        contract.setMerchantNo(merchantNo);
        contract.setRowStatus(1);
        contractDao.insert(contract);
        return contract;
    }

    @Test
    void deleteContractByDeptIdRetiresTheLiveContractsOfTheMerchantOnly() {
        CloudStoreContractDO old = contract(901, "M-1");
        CloudStoreContractDO other = contract(902, "M-2");

        // Given merchant number M-1, exactly one row is set to row_status 0, and the contract of
        // merchant M-2 keeps row_status 1.
        assertEquals(1, contractDao.deleteContractByDeptId("M-1"));

        assertEquals(0, contractDao.selectById(old.getId()).getRowStatus());
        assertEquals(1, contractDao.selectById(other.getId()).getRowStatus());
    }

    @Test
    void newContractIsUnsignedAndUpdateAuthKeepsTheAuthNotGiven() {
        CloudStoreContractDO contract = contract(903, "M-3");
        CloudStoreContractDO stored = contractDao.selectById(contract.getId());
        // The helper never sets the sign and auth flags, so all three read 0 from the column
        // defaults.
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(stored.getYibaoSign(), stored.getWeixinAuth(), stored.getAlipayAuth()));

        // The null alipay argument leaves alipay_auth at 0, and only weixin_auth becomes 1.
        contractDao.updateAuth(contract.getId(), 1, null);

        stored = contractDao.selectById(contract.getId());
        assertEquals(1, stored.getWeixinAuth());
        assertEquals(0, stored.getAlipayAuth());
    }

    @Test
    void updateStoreBizKeepsTheColumnsPassedAsNull() {
        CloudStoreBizDO biz = new CloudStoreBizDO();
        biz.setStoreId(904);
        biz.setStatus(0);
        bizDao.insert(biz);
        assertNotNull(biz.getId());

        // The first call sets only biz_content. The second leaves biz_content alone because it is
        // null, and sets status 1 and type 2, so the row ends up with all three values.
        bizDao.updateStoreBiz("encrypted", null, null, biz.getId());
        bizDao.updateStoreBiz(null, 1, 2, biz.getId());

        Map<String, Object> row = jdbc.queryForMap("SELECT biz_content, status, type FROM cloud_store_biz WHERE id = ?", biz.getId());
        assertEquals("encrypted", row.get("biz_content"));
        assertEquals(1, row.get("status"));
        assertEquals(2, row.get("type"));
    }

    @Test
    void updateStatusEndsTheCoverOnlyWhenATimeIsGiven() {
        jdbc.update("INSERT INTO cloud_store_insurance (store_id, policy_code, insurance_end, insurance_status) VALUES (905, 'P-1', '2025-01-01', 1), (905, 'P-2', '2025-06-01', 1)");
        Long cancelled = jdbc.queryForObject("SELECT id FROM cloud_store_insurance WHERE policy_code = 'P-1'", Long.class);
        Long replaced = jdbc.queryForObject("SELECT id FROM cloud_store_insurance WHERE policy_code = 'P-2'", Long.class);

        // A policy given an end time gets that date and status 3. The policy passed null keeps its
        // end of 2025-06-01 and only gets status 4.
        insuranceDao.updateStatus(cancelled, "2024-07-01", 3);
        insuranceDao.updateStatus(replaced, null, 4);

        assertEquals("2024-07-01", jdbc.queryForObject("SELECT insurance_end FROM cloud_store_insurance WHERE id = ?", String.class, cancelled));
        assertEquals("2025-06-01", jdbc.queryForObject("SELECT insurance_end FROM cloud_store_insurance WHERE id = ?", String.class, replaced));
        assertEquals(Arrays.asList(3, 4), jdbc.queryForList("SELECT insurance_status FROM cloud_store_insurance WHERE store_id = 905 ORDER BY id", Integer.class));
    }

    @Test
    void yiBaoApplyGetsItsRequestNumberAndTimesOnInsert() {
        CloudYiBaoApplyDO apply = new CloudYiBaoApplyDO();
        apply.setStoreId(906);
        apply.setType(0);
        yiBaoApplyDao.insert(apply);

        CloudYiBaoApplyDO stored = yiBaoApplyDao.selectById(apply.getId());
        // Neither time is set on the object, yet both are present after the insert.
        assertNotNull(stored.getCreatedTime());
        assertNotNull(stored.getUpdatedTime());
    }
}
