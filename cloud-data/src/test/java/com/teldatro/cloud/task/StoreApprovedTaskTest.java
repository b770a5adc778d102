/*
 * Checks StoreApprovedTask on the calling thread: a queued apply id is processed at once by
 * doProcess, and the test then reads department, contract and organize-stub state. A status of
 * AGREEMENT_SIGNING moves the store to YIBAO_APPROVED, retires the merchant's existing contract
 * and adds an unsigned one with the apply's sign URL. A later COMPLETED apply marks the newer
 * contract signed. REVIEW_BACK moves the store to YIBAO_REJECTED and creates no contract.
 * @Transactional rolls every test back, so no cleanup step is needed.
 */
package com.teldatro.cloud.task;

import com.alibaba.fastjson.JSON;
import com.teldatro.cloud.dao.DaoTestApplication;
import com.teldatro.cloud.enums.StoreReviewStateEnum;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The Yeepay review result job: an apply id queued by the callback moves the store's review status, and an approval
 * retires the merchant's old contract, opens an unsigned one and tells the organize service the store's category.
 */
@SpringBootTest(classes = DaoTestApplication.class)
@Transactional
class StoreApprovedTaskTest {

    @Autowired
    private StoreApprovedTask storeApprovedTask;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Inserts an apply of type 0, status 3 and a fixed sign URL. LAST_INSERT_ID is per connection
     * in MySQL, and inside the test transaction JdbcTemplate reuses one connection, so it returns
     * this row's id.
     */
    private int apply(int storeId, String applicationStatus, String merchantNo) {
        jdbc.update("INSERT INTO cloud_yibao_apply (store_id, type, status, application_status, merchant_no, agreement_sign_url) VALUES (?, 0, 3, ?, ?, 'https://sign/x')",
                storeId, applicationStatus, merchantNo);
        return jdbc.queryForObject("SELECT LAST_INSERT_ID()", Integer.class);
    }

    /**
     * Queues the id and runs doProcess immediately, so the work happens inside the test's
     * transaction and needs no polling.
     */
    private void process(int applyId) {
        storeApprovedTask.addMessage(applyId);
        storeApprovedTask.doProcess();
    }

    /**
     * Reads application_status from cloud_search_departments, the column the task moves.
     */
    private Integer reviewStatus(int storeId) {
        return jdbc.queryForObject("SELECT application_status FROM cloud_search_departments WHERE id = ?", Integer.class, storeId);
    }

    /**
     * Ordered by id, so index 0 is the older contract and index 1 the one the task adds.
     */
    private List<Map<String, Object>> contracts(String merchantNo) {
        return jdbc.queryForList("SELECT store_id, row_status, yibao_sign, agreement_sign_url FROM cloud_store_contract WHERE merchant_no = ? ORDER BY id", merchantNo);
    }

    /**
     * Reads the organize department endpoint served by the stub on DaoTestApplication.PLATFORM's
     * port. Scanner with the \A delimiter returns the whole body as one token.
     */
    private String organizeDepartment(int depId) throws Exception {
        try (InputStream in = new URL("http://localhost:" + DaoTestApplication.PLATFORM.getPort()
                + "/teldatro-organize/feign/department/getDepartmentInfoById?depId=" + depId).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    void approvalOpensAnUnsignedContractAndCompletionSignsIt() throws Exception {
        // The store starts at application status 5 with business_category 1, and has one live
        // contract for merchant M-102.
        jdbc.update("INSERT INTO cloud_search_departments (id, business_category, application_status) VALUES (102, 1, 5)");
        jdbc.update("INSERT INTO cloud_store_contract (store_id, merchant_no, row_status) VALUES (102, 'M-102', 1)");

        process(apply(102, "AGREEMENT_SIGNING", "M-102"));

        assertEquals(StoreReviewStateEnum.YIBAO_APPROVED.getCode(), reviewStatus(102));
        List<Map<String, Object>> contracts = contracts("M-102");
        // Two rows: the original, now with row_status 0, and a new live one that is unsigned
        // (yibao_sign 0) and carries the apply's agreement_sign_url.
        assertEquals(2, contracts.size());
        assertEquals(0, contracts.get(0).get("row_status"));
        assertEquals(1, contracts.get(1).get("row_status"));
        assertEquals(0, contracts.get(1).get("yibao_sign"));
        assertEquals("https://sign/x", contracts.get(1).get("agreement_sign_url"));
        // The category name comes from the department's data object in the stub's JSON reply,
        // showing that the task pushed the category to it.
        Map<?, ?> department = (Map<?, ?>) JSON.parseObject(organizeDepartment(102)).get("data");
        assertEquals("便利店", department.get("businessCategoryName"));

        // A second apply for the same merchant with COMPLETED signs only the newer contract; the
        // retired one stays at yibao_sign 0.
        process(apply(102, "COMPLETED", "M-102"));

        assertEquals(1, contracts("M-102").get(1).get("yibao_sign"));
        assertEquals(0, contracts("M-102").get(0).get("yibao_sign"));
    }

    @Test
    void reviewBackRejectsTheStoreWithoutAContract() {
        jdbc.update("INSERT INTO cloud_search_departments (id, application_status) VALUES (103, 5)");

        process(apply(103, "REVIEW_BACK", "M-103"));

        assertEquals(StoreReviewStateEnum.YIBAO_REJECTED.getCode(), reviewStatus(103));
        // No contract row is created for M-103 on a rejection.
        assertEquals(0, contracts("M-103").size());
    }
}
