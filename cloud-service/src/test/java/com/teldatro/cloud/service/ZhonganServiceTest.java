/*
 * Tests ZhonganService against cloud_store_biz and cloud_store_insurance for store 201.
 * getZhonganBizContent stores the content it returns; notifications, given as request-parameter
 * maps, then create (type 1), renew (type 2) or cancel (type 3) policy rows. Each test starts with
 * store 201's rows and the P-TEST-* policies deleted, and checks the JSON reply and the columns
 * written.
 */
package com.teldatro.cloud.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.teldatro.cloud.CloudServiceTest;

/**
 * The insurance of a store by Zhongan (stand-in of stubs/sdk): the biz content the store's page sends to Zhongan, and
 * Zhongan's notifications of an order, a renewal and a cancel, on store 201 and policies P-TEST-*.
 */
class ZhonganServiceTest extends CloudServiceTest {

    /**
     * Reply to every accepted notification, including a cancel of a policy that does not exist.
     */
    private static final String SUCCESS = "{\"result\":\"success\"}";

    @Autowired
    private ZhonganService zhonganService;

    @BeforeEach
    void clean() {
        jdbc.update("DELETE FROM cloud_store_biz WHERE store_id = 201");
        // Policies are also matched by code, so rows with another store_id but a test code are
        // removed too.
        jdbc.update("DELETE FROM cloud_store_insurance WHERE store_id = 201 OR policy_code LIKE 'P-TEST-%'");
    }

    /**
     * Takes alternating keys and values and wraps each value in a one-element array, the form
     * request parameters take; an odd count throws at the last key, and a repeated key keeps its
     * last value.
     */
    private static Map<String, String[]> notification(String... keyValues) {
        Map<String, String[]> parameters = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            parameters.put(keyValues[i], new String[] {keyValues[i + 1]});
        }
        return parameters;
    }

    /**
     * queryForMap expects exactly one row, so a missing policy fails the test here.
     */
    private Map<String, Object> policy(String policyCode) {
        return jdbc.queryForMap("SELECT * FROM cloud_store_insurance WHERE policy_code = ?", policyCode);
    }

    @Test
    void sendsTheBizContentAndTakesTheOrderBack() {
        login(2001, 2, null);
        String bizContent = zhonganService.getZhonganBizContent(201);
        Map<String, Object> biz = jdbc.queryForMap("SELECT * FROM cloud_store_biz WHERE store_id = 201");
        assertEquals(0, biz.get("status"));
        // The content returned to the store's page is saved as it is, with status 0.
        assertEquals(bizContent, biz.get("biz_content"));

        // The type 1 notification carries the same bizContent back, which ties the new policy to
        // store 201; the holder comes from the first insureUserInfo entry.
        assertEquals(SUCCESS, zhonganService.getZhonganResult(notification("notifyType", "1", "bizContent", bizContent, "policyNo", "P-TEST-1",
                "productName", "Shop liability", "productCode", "ZA-SL", "effectiveDate", "2026-01-01", "expiryDate", "2026-12-31",
                "insureUserInfo", "[{\"insureUserName\":\"Liu Yang\",\"insureCertiNo\":\"110101199001012001\",\"insurePhoneNo\":\"13900000201\"}]")));

        biz = jdbc.queryForMap("SELECT * FROM cloud_store_biz WHERE store_id = 201");
        // Taking the order marks the biz row done: status 1, type 1.
        assertEquals(1, biz.get("status"));
        assertEquals(1, biz.get("type"));
        Map<String, Object> order = policy("P-TEST-1");
        assertEquals(201, order.get("store_id"));
        assertEquals("Liu Yang", order.get("holder_name"));
        assertEquals("13900000201", order.get("holder_phone"));
        // insurance_end is taken from expiryDate.
        assertEquals("2026-12-31", order.get("insurance_end"));
        assertEquals(1, order.get("insurance_status"));
    }

    @Test
    void renewsAndCancelsAPolicy() {
        jdbc.update("INSERT INTO cloud_store_insurance (store_id, policy_code, insurance_name, holder_name, insurance_end, insurance_status)"
                + " VALUES (201, 'P-TEST-1', 'Shop liability', 'Liu Yang', '2026-12-31', 1)");

        assertEquals(SUCCESS, zhonganService.getZhonganResult(notification("notifyType", "2", "policyNo", "P-TEST-2", "oldPolicyNo", "P-TEST-1",
                "effectiveDate", "2027-01-01", "expiryDate", "2027-12-31")));
        // The renewal names the old policy, which moves to status 4.
        assertEquals(4, policy("P-TEST-1").get("insurance_status"));
        Map<String, Object> renewal = policy("P-TEST-2");
        assertEquals(201, renewal.get("store_id"));
        assertEquals("P-TEST-1", renewal.get("old_policy_code"));
        assertEquals("Shop liability", renewal.get("insurance_name"));
        // The new policy copies store, product name and holder from the old one, since the
        // notification carries none of them.
        assertEquals("Liu Yang", renewal.get("holder_name"));
        assertEquals(1, renewal.get("insurance_status"));

        // The reply is not checked here; the cancel sets status 3 and uses effectiveDate as the
        // new insurance_end.
        zhonganService.getZhonganResult(notification("notifyType", "3", "policyNo", "P-TEST-2", "effectiveDate", "2027-06-30"));
        assertEquals(3, policy("P-TEST-2").get("insurance_status"));
        assertEquals("2027-06-30", policy("P-TEST-2").get("insurance_end"));
    }

    @Test
    void aCancelOfAnUnknownPolicyChangesNothing() {
        jdbc.update("INSERT INTO cloud_store_insurance (store_id, policy_code, insurance_end, insurance_status) VALUES (201, 'P-TEST-1', '2026-12-31', 1)");

        assertEquals(SUCCESS, zhonganService.getZhonganResult(notification("notifyType", "3", "policyNo", "P-TEST-9", "effectiveDate", "2026-06-30")));

        List<Map<String, Object>> rows = jdbc.queryForList("SELECT policy_code, insurance_end, insurance_status FROM cloud_store_insurance WHERE store_id = 201");
        assertEquals(1, rows.size());
        // The unknown code matches no row, so the existing policy keeps its status and end date.
        assertEquals(1, rows.get(0).get("insurance_status"));
        assertEquals("2026-12-31", rows.get(0).get("insurance_end"));
    }
}
