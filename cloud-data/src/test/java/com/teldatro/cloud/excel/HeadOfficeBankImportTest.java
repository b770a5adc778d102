/*
 * Builds a two-row bank workbook in memory with EasyExcel, passes it to
 * EasyExcelUtils.doImportProcess as an uploaded file, and reads the head_office_bank rows that
 * result. The row data reaches the table through beans that the test configuration imports, among
 * them SpringContextUtils and the bank strategy.
 */
package com.teldatro.cloud.excel;

import com.alibaba.excel.EasyExcel;
import com.teldatro.cloud.dao.DaoTestApplication;
import com.teldatro.cloud.excel.model.HeadOfficeBank;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.transaction.annotation.Transactional;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The head-office bank import: an uploaded sheet becomes head_office_bank rows through the strategy bean.
 */
@SpringBootTest(classes = DaoTestApplication.class)
@Transactional
class HeadOfficeBankImportTest {

    @Autowired
    private JdbcTemplate jdbc;

    private HeadOfficeBank bank(String code, String name, String shortName, String no) {
        HeadOfficeBank bank = new HeadOfficeBank();
        bank.setBankCode(code);
        bank.setBankName(name);
        bank.setBankShortName(shortName);
        bank.setBankNo(no);
        return bank;
    }

    @Test
    void importStoresEveryRowOfTheSheet() {
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        // The workbook is written from the same model class the import reads, so the header and
        // column order match.
        EasyExcel.write(sheet, HeadOfficeBank.class).sheet().doWrite(Arrays.asList(
                bank("ICBC", "中国工商银行", "工商银行", "102100099996"),
                bank("CMB", "招商银行", "招行", "308584000013")));
        // The table is emptied after the workbook is built and before the import, so every row
        // left afterwards comes from the sheet.
        jdbc.update("DELETE FROM head_office_bank");

        // The bytes go in as a MockMultipartFile named banks.xlsx with a null content type.
        EasyExcelUtils.doImportProcess(new MockMultipartFile("file", "banks.xlsx", null, sheet.toByteArray()), 0, null, HeadOfficeBank.class, new HashMap<>());

        // Sorting by id shows both rows stored in sheet order with all four fields intact.
        assertEquals(Arrays.asList("ICBC/中国工商银行/工商银行/102100099996", "CMB/招商银行/招行/308584000013"),
                jdbc.queryForList("SELECT CONCAT(bank_code, '/', bank_name, '/', bank_short_name, '/', bank_no) FROM head_office_bank ORDER BY id", String.class));
    }
}
