package com.teldatro.cloud.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSONObject;
import com.teldatro.cloud.CloudServiceTest;
import com.teldatro.cloud.VO.CloudBankVO;
import com.teldatro.cloud.VO.CloudStoreCategoryVO;
import com.teldatro.cloud.VO.CloudStoreNewCategoryVO;
import com.teldatro.cloud.VO.CredentialResultVO;
import com.teldatro.cloud.excel.model.HeadOfficeBank;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.query.OcrCredentialsQuery;

/**
 * CloudCommonService: OCR through the platform stand-in (its seeded ID card and licence images), the region rows of
 * cloud-data.sql, the category lists and the head-office banks (rows whose code starts with TST).
 */
class CloudCommonServiceTest extends CloudServiceTest {

    private static final String OCR = "http://files.example/ocr/";

    @Autowired
    private CloudCommonService cloudCommonService;

    @BeforeEach
    void clearBanks() {
        jdbc.update("DELETE FROM head_office_bank WHERE bank_code LIKE ?", "TST%");
    }

    private static OcrCredentialsQuery ocr(Integer type, String... files) {
        OcrCredentialsQuery query = new OcrCredentialsQuery();
        query.setType(type);
        query.setFileUrls(Arrays.stream(files).map(f -> OCR + f).collect(Collectors.toList()));
        return query;
    }

    @Test
    void recognizeIdCardAndLicence() {
        CredentialResultVO idCard = cloudCommonService.recognizeCredentials(ocr(1, "id-face-1.jpg", "id-back-1.jpg"));
        assertThat(idCard).extracting("type", "birthDate", "issueAuthority", "validStartDate", "validEndDate")
                .containsExactly("身份证", "1990-05-12", "深圳市公安局南山分局", "2015-03-01", "2035-03-01");
        assertThat(idCard).extracting("province", "city", "district", "cityName", "address")
                .containsExactly("440000", "440300", "440305", "广东省/深圳市/南山区", "科技园路1号");

        CredentialResultVO licence = cloudCommonService.recognizeCredentials(ocr(2, "license-1.jpg"));
        assertThat(licence).extracting("validStartDate", "validEndDate", "province", "city", "district", "address")
                .containsExactly("2018-06-01", "2038-05-31", "440000", "440300", "440305", "海港街8号");
    }

    @Test
    void recognizeCredentialsRules() {
        assertThatThrownBy(() -> cloudCommonService.recognizeCredentials(ocr(1))).isInstanceOf(CloudWatchException.class).hasMessage("指定识别的图片和类型");
        assertThatThrownBy(() -> cloudCommonService.recognizeCredentials(ocr(1, "id-face-1.jpg", "id-back-1.jpg", "license-1.jpg")))
                .isInstanceOf(CloudWatchException.class).hasMessage("身份证件传正反面即可，一次一人");

        // A district that cloud-data.sql does not know: no district id, the city still found by its name.
        idCardFace("unknown-district.jpg", "广东省深圳市光明新区观光路9号");
        CredentialResultVO unknown = cloudCommonService.recognizeCredentials(ocr(1, "unknown-district.jpg"));
        assertThat(unknown).extracting("district", "city", "cityName", "address")
                .containsExactly(null, "440300", "广东省/深圳市/光明新区", "观光路9号");
        // An autonomous region: the 区 of its name is not taken for the district.
        idCardFace("region.jpg", "内蒙古自治区呼和浩特市新城区中山路1号");
        assertThat(cloudCommonService.recognizeCredentials(ocr(1, "region.jpg"))).extracting("cityName", "address")
                .containsExactly("内蒙古自治区/呼和浩特市/新城区", "中山路1号");
    }

    /** An ID card face with the address in the stand-in's OCR, added once. */
    private static void idCardFace(String file, String address) {
        if (PLATFORM.data("credentials").stream().noneMatch(c -> (OCR + file).equals(((JSONObject) c).get("fileUrl")))) {
            JSONObject face = new JSONObject();
            face.put("fileUrl", OCR + file);
            face.put("type", "face");
            face.put("address", address);
            PLATFORM.data("credentials").add(face);
        }
    }

    @Test
    void getCategoryList() {
        List<CloudStoreCategoryVO> categories = cloudCommonService.getCategoryList();
        assertThat(categories).hasSize(7).extracting(CloudStoreCategoryVO::getCode, CloudStoreCategoryVO::getName)
                .startsWith(tuple(0, "其他"), tuple(1, "便利店")).endsWith(tuple(6, "台球厅"));
    }

    @Test
    void getNewCategoryList() {
        List<CloudStoreNewCategoryVO> parents = cloudCommonService.getNewCategoryList();
        assertThat(parents).extracting("pid", "id", "text").containsExactlyInAnyOrder(tuple(-1, 1, "零售"), tuple(-1, 2, "餐饮"), tuple(-1, 3, "休闲娱乐"));
        CloudStoreNewCategoryVO leisure = parents.stream().filter(p -> p.getId() == 3).findFirst().get();
        assertThat(leisure.getChildren()).extracting("pid", "id", "text").containsExactly(tuple(3, 7932, "台球厅"), tuple(3, 7997, "健身俱乐部"));
    }

    private static HeadOfficeBank bank(String code, String name, String no) {
        HeadOfficeBank bank = new HeadOfficeBank();
        bank.setBankCode(code);
        bank.setBankName(name);
        bank.setBankShortName(name.substring(3, 4) + "行");
        bank.setBankNo(no);
        return bank;
    }

    @Test
    void importHeadOfficeBank() {
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        EasyExcel.write(sheet, HeadOfficeBank.class).sheet().doWrite(Arrays.asList(bank("TSTA", "TST甲银行", "910000000001"),
                bank("TSTB", "TST乙银行", "910000000002"), bank("TSTC", "TST丙银行", "910000000003")));

        assertThat(cloudCommonService.importHeadOfficeBank(new MockMultipartFile("file", "banks.xlsx", null, sheet.toByteArray()))).isEqualTo("成功");
        assertThat(jdbc.queryForList("SELECT CONCAT(bank_code, '/', bank_name, '/', bank_short_name, '/', bank_no) FROM head_office_bank"
                + " WHERE bank_code LIKE ? ORDER BY id", String.class, "TST%"))
                .containsExactly("TSTA/TST甲银行/甲行/910000000001", "TSTB/TST乙银行/乙行/910000000002", "TSTC/TST丙银行/丙行/910000000003");
        assertThat(cloudCommonService.importHeadOfficeBank(new MockMultipartFile("file", "banks.xlsx", null, "PK\u0003\u0004 no sheet".getBytes()))).isEqualTo("导入失败");
    }

    @Test
    void getBankListWithCursor() {
        for (String code : Arrays.asList("A", "B", "C")) {
            jdbc.update("INSERT INTO head_office_bank (bank_code, bank_name, bank_short_name, bank_no) VALUES (?, ?, ?, ?)",
                    "TST" + code, "TST联行" + code, "TST", "92000000000" + code);
        }
        List<Integer> ids = jdbc.queryForList("SELECT id FROM head_office_bank WHERE bank_code LIKE ? ORDER BY id", Integer.class, "TST%");

        CloudBankVO first = cloudCommonService.getBankList("TST联行", null);
        assertThat(first.getData()).extracting("name", "code").containsExactly(tuple("TST联行A", "92000000000A"), tuple("TST联行B", "92000000000B"),
                tuple("TST联行C", "92000000000C"));
        assertThat(first.getSign()).isEqualTo(ids.get(2));
        assertThat(cloudCommonService.getBankList("TST联行", ids.get(0)).getData()).extracting("name").containsExactly("TST联行B", "TST联行C");

        // A cursor past the end: no banks and no cursor.
        CloudBankVO past = cloudCommonService.getBankList("TST联行", first.getSign());
        assertThat(past.getData()).isEqualTo(Collections.emptyList());
        assertThat(past.getSign()).isNull();
    }
}
