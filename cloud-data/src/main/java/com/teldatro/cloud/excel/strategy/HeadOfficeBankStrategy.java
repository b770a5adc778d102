/*
 * Handles batches of parsed head office bank rows by copying each one into a HeadOfficeBankDO and
 * inserting it through the DAO.
 */
package com.teldatro.cloud.excel.strategy;

import com.teldatro.cloud.dao.state.HeadOfficeBankDao;
import com.teldatro.cloud.entity.HeadOfficeBankDO;
import com.teldatro.cloud.excel.EasyExcelStrategy;
import com.teldatro.cloud.excel.model.HeadOfficeBank;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HeadOfficeBankStrategy implements EasyExcelStrategy<HeadOfficeBank> {
    private static final Logger log = LoggerFactory.getLogger(HeadOfficeBankStrategy.class);

    @Autowired
    private HeadOfficeBankDao headOfficeBankDao;

    @Override
    public void deal(List<HeadOfficeBank> data, Map<String, Object> params) {
        if (data == null || data.isEmpty()) {
            return;
        }

        for (HeadOfficeBank headOfficeBank : data) {
            HeadOfficeBankDO headOfficeBankDO = new HeadOfficeBankDO();

            headOfficeBankDO.setBankCode(headOfficeBank.getBankCode());
            headOfficeBankDO.setBankName(headOfficeBank.getBankName());
            headOfficeBankDO.setBankShortName(headOfficeBank.getBankShortName());
            headOfficeBankDO.setBankNo(headOfficeBank.getBankNo());

            // Each row produces its own insert call, so a batch of 1000 rows gives 1000 inserts
            // and 1000 log lines.
            headOfficeBankDao.insert(headOfficeBankDO);

            log.info("添加银行信息成功：{}", headOfficeBankDO.toString());
        }
    }

    /**
     * EasyExcelManager registers this class as the key, so the listener routes a batch here when
     * its first row is a HeadOfficeBank.
     */
    @Override
    public Class getKey() {
        return HeadOfficeBank.class;
    }
}
