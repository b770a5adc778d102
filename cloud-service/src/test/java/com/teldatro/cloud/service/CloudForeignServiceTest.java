/*
 * Checks CloudForeignService against seeded rows of stores 101, 201 and 999 and against the
 * PLATFORM server and data inherited from CloudServiceTest. The helpers store and contract write a
 * store's local rows, and apply, reviewStatus and signed read back what the service left. Yeepay's
 * result callback is built by post and seal, which sign and encrypt the result with the Yeepay
 * SDK's own factories and the keys in yeepay-test-keys.properties, so getYibaoResult has to open a
 * real envelope. Review effects that land after the callback has answered are polled with await.
 */
package com.teldatro.cloud.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.DTO.YibaoAuthDTO;
import com.teldatro.cloud.VO.CloudStoreContractVo;
import com.teldatro.cloud.VO.CrmContractContentVO;
import com.teldatro.cloud.VO.CrmEnterpriseVO;
import com.teldatro.cloud.VO.StoreContractListVO;
import com.yeepay.yop.sdk.auth.credentials.PKICredentialsItem;
import com.yeepay.yop.sdk.auth.credentials.YopPlatformCredentialsHolder;
import com.yeepay.yop.sdk.auth.credentials.YopSymmetricCredentials;
import com.yeepay.yop.sdk.base.auth.signer.process.YopSignProcessorFactory;
import com.yeepay.yop.sdk.base.security.encrypt.YopEncryptorFactory;
import com.yeepay.yop.sdk.security.CertTypeEnum;
import com.yeepay.yop.sdk.security.encrypt.EncryptOptions;
import com.yeepay.yop.sdk.utils.Encodes;

/**
 * Yeepay onboarding and its result, store contracts, and the CRM callbacks, on stores 101 and 201. Yeepay is the
 * stand-in of stubs/sdk; its result callback is sealed here with the SDK's own encryptors and signer, as Yeepay
 * would seal it.
 */
class CloudForeignServiceTest extends CloudServiceTest {

    @Autowired
    private CloudForeignService cloudForeignService;

    @BeforeEach
    void clean() {
        // Deletes only the rows of the stores these tests use, so rows of every other store are
        // left in place between tests.
        for (String table : new String[] {"cloud_yibao_apply", "cloud_store_contract", "cloud_store_funds", "cloud_store_pic", "cloud_store_settings"}) {
            jdbc.update("DELETE FROM " + table + " WHERE store_id IN (101, 201, 999)");
        }
        // Contracts are also removed by their M-TEST- merchant number, whatever store id they
        // carry.
        jdbc.update("DELETE FROM cloud_store_contract WHERE merchant_no LIKE 'M-TEST-%'");
        // cloud_search_departments is keyed by id rather than store_id, so it needs its own
        // statement.
        jdbc.update("DELETE FROM cloud_search_departments WHERE id IN (101, 201)");
    }

    /** A store's local data as its owner filled it in: licence, legal person, bank account and pictures. */
    private void store(int id, int reviewStatus) {
        // Every picture URL points at PLATFORM's /media/<id>/ path, so the service downloads real
        // files. anUnreachablePictureFailsTheOnboarding swaps one of them out to make the download
        // fail.
        String pic = "http://localhost:" + PLATFORM.getPort() + "/media/" + id + "/";
        // Every value is derived from the id. For id 201 that gives id_no "11010119900101201",
        // credit code "91110000MA0201" and phone "1390000201", which
        // takesCrmContractsAndGivesEnterpriseInfo reads back. reviewStatus is stored as
        // application_status.
        jdbc.update("INSERT INTO cloud_search_departments (id, license_pic, id_type, id_no, id_front_pic, id_backend_pic, id_name, business_category, business_type,"
                + " license_name, unified_social_credit_code, legal_representative, contact_phone, application_status) VALUES (?, ?, 0, ?, ?, ?, ?, 1, 2, ?, ?, ?, ?, ?)",
                id, pic + "licence.jpg", "11010119900101" + id, pic + "idfront.jpg", pic + "idback.jpg", "Owner " + id, "Shop Co " + id, "91110000MA0" + id,
                "Legal " + id, "1390000" + id, reviewStatus);
        // One live funds row (row_status 1) with bank account "62220200" plus the id.
        jdbc.update("INSERT INTO cloud_store_funds (store_id, type, bank_no, bind_account_no, row_status) VALUES (?, 1, '102100099996', ?, 1)", id, "62220200" + id);
        // Two picture rows, of pic_type 2 and 4, added in a single statement.
        jdbc.update("INSERT INTO cloud_store_pic (store_id, pic_url, pic_type) VALUES (?, ?, 2), (?, ?, 4)", id, pic + "door.jpg", id, pic + "shelves.jpg");
    }

    private void contract(int storeId, String merchantNo, int yibaoSign) {
        jdbc.update("INSERT INTO cloud_store_contract (store_id, merchant_no, yibao_sign, row_status) VALUES (?, ?, ?, 1)", storeId, merchantNo, yibaoSign);
    }

    private Map<String, Object> apply(int storeId) {
        // queryForMap throws unless exactly one row matches, so each test creates at most one
        // apply per store.
        return jdbc.queryForMap("SELECT * FROM cloud_yibao_apply WHERE store_id = ?", storeId);
    }

    private Integer reviewStatus(int storeId) {
        return jdbc.queryForObject("SELECT application_status FROM cloud_search_departments WHERE id = ?", Integer.class, storeId);
    }

    @Test
    void onboardsAStoreAndChangesASignedStoresData() {
        // Store 201 has no contract and store 101 has M-TEST-101, so the two calls take different
        // paths. 201 gets a type 0 apply whose merchant number is "M" plus its own id (apply 42
        // would give M42). 101 gets a type 1 apply with application number "A" plus its id, and it
        // keeps the contract's merchant number. Both stores end at status 5, from starting values
        // 3 and 8.
        store(201, 3);
        store(101, 8);
        contract(101, "M-TEST-101", 1);

        assertEquals("成功", cloudForeignService.sendYibaoJoin(201));
        assertEquals("成功", cloudForeignService.sendYibaoJoin(101));

        Map<String, Object> join = apply(201);
        assertEquals(0, join.get("type"));
        assertEquals(1, join.get("status"));
        assertEquals("REVIEWING", join.get("application_status"));
        assertEquals("M" + join.get("id"), join.get("merchant_no"));
        Map<String, Object> change = apply(101);
        assertEquals(1, change.get("type"));
        assertEquals(1, change.get("status"));
        assertEquals("A" + change.get("id"), change.get("application_no"));
        assertEquals("M-TEST-101", change.get("merchant_no"));
        assertEquals(5, reviewStatus(201));
        assertEquals(5, reviewStatus(101));
    }

    /** A picture that cannot be downloaded fails the onboarding: the apply and the store say so. */
    @Test
    void anUnreachablePictureFailsTheOnboarding() {
        store(201, 3);
        // Only the licence picture moves, to a port the test server does not listen on, so every
        // other download still succeeds.
        jdbc.update("UPDATE cloud_search_departments SET license_pic = ? WHERE id = 201", "http://localhost:1/media/201/licence.jpg");
        // The reply matches the one given when onboarding succeeds; the failure shows only in
        // apply status 2, its audit_opinion and store status 7.
        assertEquals("成功", cloudForeignService.sendYibaoJoin(201));
        assertEquals(2, apply(201).get("status"));
        assertEquals("下载文件失败", apply(201).get("audit_opinion"));
        assertEquals(7, reviewStatus(201));
    }

    @Test
    void yeepaysResultIsOpenedAndReviewed() throws Exception {
        store(201, 5);
        store(101, 5);
        // Both stores get an open join apply (type 0, status 1) under their own merchant numbers.
        // approved and rejected are the apply ids that post sends as requestNo.
        jdbc.update("INSERT INTO cloud_yibao_apply (store_id, type, status, merchant_no) VALUES (201, 0, 1, 'M-TEST-201'), (101, 0, 1, 'M-TEST-101')");
        int approved = (Integer) apply(201).get("id");
        int rejected = (Integer) apply(101).get("id");
        // The approval path writes into store 201's department record in PLATFORM's shared data,
        // as the check on businessCategoryName shows. The category fields are therefore saved
        // first and put back in finally, for the tests that read this data later.
        JSONObject department = (JSONObject) PLATFORM.data("departments").stream().filter(d -> ((JSONObject) d).getIntValue("id") == 201).findFirst().get();
        JSONObject category = new JSONObject();
        category.put("businessCategoryId", department.get("businessCategoryId"));
        category.put("businessCategoryName", department.get("businessCategoryName"));
        try {
            assertEquals("success", post(approved, "AGREEMENT_SIGNING"));
            assertEquals(3, apply(201).get("status"));
            assertEquals("AGREEMENT_SIGNING", apply(201).get("application_status"));
            assertEquals("https://sign.example/" + approved, apply(201).get("agreement_sign_url"));
            // Store status 8 and the new live contract appear only after the callback has
            // answered, so both are polled. yibao_sign stays 0 until the COMPLETED result sets it
            // to 1.
            await(() -> reviewStatus(201) == 8 && signed("M-TEST-201") != null);
            assertEquals(0, signed("M-TEST-201"));
            assertEquals("便利店", department.getString("businessCategoryName"));

            post(approved, "COMPLETED");
            await(() -> Integer.valueOf(1).equals(signed("M-TEST-201")));

            // REVIEW_BACK takes store 101 to status 6 and copies the result's auditOpinion into
            // audit_opinion.
            post(rejected, "REVIEW_BACK");
            await(() -> reviewStatus(101) == 6);
            assertEquals("审核意见 " + rejected, apply(101).get("audit_opinion"));
        } finally {
            department.putAll(category);
        }
    }

    /** yibao_sign of the merchant's live contract of store 201, null while there is none. */
    private Integer signed(String merchantNo) {
        // Only live contracts (row_status 1) of store 201 count. Returning null while none exists
        // lets await keep waiting for the row.
        List<Integer> sign = jdbc.queryForList("SELECT yibao_sign FROM cloud_store_contract WHERE store_id = 201 AND merchant_no = ? AND row_status = 1",
                Integer.class, merchantNo);
        return sign.isEmpty() ? null : sign.get(0);
    }

    /** Posts Yeepay's result of one apply as Yeepay does: a form whose response is the sealed result. */
    private String post(int applyId, String applicationStatus) throws Exception {
        // An ordered JSONObject keeps the fields in insertion order, so the signed text has the
        // same layout on every call.
        JSONObject result = new JSONObject(true);
        // requestNo is how the service finds the apply. Every other field is derived from the id
        // so that the two applies can be told apart.
        result.put("requestNo", String.valueOf(applyId));
        result.put("applicationStatus", applicationStatus);
        result.put("agreementSignUrl", "https://sign.example/" + applyId);
        result.put("auditOpinion", "审核意见 " + applyId);
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/yibao/callback");
        request.setContentType("application/x-www-form-urlencoded");
        // The whole envelope travels in the form parameter "response", which is why getYibaoResult
        // rejects a JSON body.
        request.addParameter("response", seal(result.toJSONString()));
        request.addParameter("customerIdentification", "app_teldatro_placeholder");
        return cloudForeignService.getYibaoResult(request);
    }

    /**
     * The digital envelope Yeepay sends: an AES key sealed with the app's RSA public key, the result and Yeepay's
     * SHA256withRSA signature of it ("result$signature") under that AES key, then the two algorithms, '$' between.
     */
    private static String seal(String plain) throws Exception {
        Properties keys = new Properties();
        try (InputStream in = CloudForeignServiceTest.class.getResourceAsStream("/yeepay-test-keys.properties")) {
            // app.public holds a Base64 X.509 public key and platform.private a Base64 PKCS#8
            // private key. The file is read again on each call.
            keys.load(in);
        }
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        PublicKey app = rsa.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("app.public"))));
        PrivateKey platform = rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("platform.private"))));
        // The plain result is signed with the platform's private key through the SDK's RSA2048
        // sign processor.
        String signature = YopSignProcessorFactory.getSignProcessor("RSA2048").sign(plain, new PKICredentialsItem(platform, CertTypeEnum.RSA2048));
        // A fresh AES key is made for each envelope.
        byte[] aesKey = KeyGenerator.getInstance("AES").generateKey().getEncoded();
        // AES encrypts the result and its signature joined by '$'. The key is handed to the
        // encryptor Base64-encoded.
        byte[] data = YopEncryptorFactory.getEncryptor("AES").encrypt((plain + "$" + signature).getBytes(StandardCharsets.UTF_8),
                new EncryptOptions(new YopSymmetricCredentials(Encodes.encodeBase64(aesKey)), "AES"));
        // The AES key itself is encrypted with the app's RSA public key, so only the holder of the
        // app's private key can recover it.
        byte[] sealedKey = YopEncryptorFactory.getEncryptor("RSA").encrypt(aesKey,
                new EncryptOptions(new YopPlatformCredentialsHolder().withCredentials(new PKICredentialsItem(app, CertTypeEnum.RSA2048))));
        // Four '$'-separated fields: the sealed key and the data, both in URL-safe Base64, then
        // "AES" and "SHA256".
        return Encodes.encodeUrlSafeBase64(sealedKey) + "$" + Encodes.encodeUrlSafeBase64(data) + "$AES$SHA256";
    }

    /** Waits up to 20 s for the review task thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // The condition is checked before the deadline, so a condition that is already true
        // returns at once. Otherwise it is polled every 200 ms and the test fails after 20 s.
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "StoreApprovedTask did not get there in 20 s");
            Thread.sleep(200);
        }
    }

    @Test
    void answersAuthStateAndStoreContracts() {
        // Store 101's contract is marked signed (1) and store 201's is not (0).
        contract(101, "M-TEST-101", 1);
        contract(201, "M-TEST-201", 0);

        YibaoAuthDTO auth = cloudForeignService.getYibaoAuth("M-TEST-101");
        assertEquals("M-TEST-101", auth.getMerchantNo());
        // The signed contract still reports 0 for both WeChat and Alipay authorisation.
        assertEquals(0, auth.getWeixinAuth());
        assertEquals(0, auth.getAlipayAuth());

        StoreContractListVO query = new StoreContractListVO();
        // Filtering by both store ids returns both contracts, and adding a merchant number narrows
        // the result to that contract alone.
        query.setStoreIdList(Arrays.asList(101, 201));
        List<CloudStoreContractVo> contracts = cloudForeignService.getStoreContract(query);
        assertEquals(2, contracts.size());
        query.setMerchantNo("M-TEST-201");
        contracts = cloudForeignService.getStoreContract(query);
        assertEquals(1, contracts.size());
        assertEquals(201, contracts.get(0).getStoreId());
        assertEquals(0, contracts.get(0).getYibaoSign());
    }

    @Test
    void takesCrmContractsAndGivesEnterpriseInfo() {
        store(201, 8);
        CrmContractContentVO crm = new CrmContractContentVO();
        crm.setStoreId(201);
        crm.setStatus(1);
        // The first CRM status creates a settings row marked create_by CRM. The second call
        // updates the same store's row, now marked update_by CRM.
        assertEquals("成功", cloudForeignService.getCrmContract(crm));
        assertEquals(1, jdbc.queryForObject("SELECT contract_status FROM cloud_store_settings WHERE store_id = 201 AND create_by = 'CRM'", Integer.class));
        crm.setStatus(2);
        cloudForeignService.getCrmContract(crm);
        assertEquals(2, jdbc.queryForObject("SELECT contract_status FROM cloud_store_settings WHERE store_id = 201 AND update_by = 'CRM'", Integer.class));

        // Every field is mapped from the department row that store(201, 8) seeded.
        CrmEnterpriseVO enterprise = cloudForeignService.getEnterpriseInfo(201);
        assertEquals("Shop Co 201", enterprise.getEnterpriseName());
        assertEquals("91110000MA0201", enterprise.getCreditCode());
        assertEquals("Legal 201", enterprise.getLegalPersonName());
        assertEquals("Owner 201", enterprise.getIdName());
        assertEquals("11010119900101201", enterprise.getIdCode());
        assertEquals("1390000201", enterprise.getPhone());
        assertTrue(enterprise.getAttachmentIDPositiveUrl().endsWith("/media/201/idfront.jpg"));
    }

    @Test
    void refusesAnUnknownStoreAndACallbackThatIsNoForm() {
        // An unknown store gets its own reply and no apply row.
        assertEquals("无此门店", cloudForeignService.sendYibaoJoin(999));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM cloud_yibao_apply WHERE store_id = 999", Integer.class));

        MockHttpServletRequest json = new MockHttpServletRequest("POST", "/yibao/callback");
        json.setContentType("application/json");
        json.setContent("{\"response\":\"x\"}".getBytes(StandardCharsets.UTF_8));
        // A JSON body carries no form parameters, so the callback is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> cloudForeignService.getYibaoResult(json));
    }
}
