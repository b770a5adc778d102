/*
 * Serves device log queries and writes against Elasticsearch. search turns the non-null filters of
 * a query into an AND of equality criteria and runs one page through ElasticsearchOperations. It
 * then maps each hit to a DeviceLog with readable type and source names. The two upsert methods
 * save either a top-N record or a write document copied from a put through their repositories.
 * Reads go through the DeviceLogRead mapping, while log writes use DeviceLogWrite.
 */
package com.teldatro.cloud.search.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.teldatro.cloud.search.model.DeviceLog;
import com.teldatro.cloud.search.model.DeviceLogPut;
import com.teldatro.cloud.search.model.DeviceLogQuery;
import com.teldatro.cloud.search.model.DeviceLogRead;
import com.teldatro.cloud.search.model.DeviceLogTopN;
import com.teldatro.cloud.search.model.DeviceLogType;
import com.teldatro.cloud.search.model.DeviceLogWrite;
import com.teldatro.cloud.search.model.OpeSource;
import com.teldatro.cloud.search.repo.DeviceLogReadRepository;
import com.teldatro.cloud.search.repo.DeviceLogTopNRepository;
import com.teldatro.cloud.search.repo.DeviceLogWriteRepository;
import com.teldatro.cloud.search.service.DeviceLogService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.elasticsearch.core.ElasticsearchOperations;
import org.springframework.data.elasticsearch.core.SearchHit;
import org.springframework.data.elasticsearch.core.query.Criteria;
import org.springframework.data.elasticsearch.core.query.CriteriaQuery;
import org.springframework.stereotype.Service;

@Service
public class DeviceLogServiceImpl implements DeviceLogService {

    @Autowired
    private DeviceLogReadRepository deviceLogReadRepository;

    @Autowired
    private DeviceLogWriteRepository deviceLogWriteRepository;

    @Autowired
    private DeviceLogTopNRepository deviceLogTopNRepository;

    /**
     * Converts each DeviceLogRead hit into the DeviceLog returned to callers.
     */
    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private ElasticsearchOperations elasticsearchOperations;

    @Override
    public List<DeviceLog> search(DeviceLogQuery deviceLogQuery) {
        Criteria criteria = new Criteria();
        // Each call ANDs one equality filter only when its value is non-null, and the result is
        // reassigned because is returns the combined criteria.
        criteria = is(criteria, "deviceId", deviceLogQuery.getDeviceId());
        criteria = is(criteria, "enterpriseId", deviceLogQuery.getEnterpriseId());
        criteria = is(criteria, "shopId", deviceLogQuery.getShopId());
        criteria = is(criteria, "userId", deviceLogQuery.getUserId());
        criteria = is(criteria, "logType", deviceLogQuery.getLogType());
        // pageNum is one-based and PageRequest is zero-based, so pageNum 2 with pageSize 10 asks
        // for page index 1, hits 11 to 20. A pageNum below 1 or a pageSize below 1 makes
        // PageRequest.of throw IllegalArgumentException.
        CriteriaQuery query = new CriteriaQuery(criteria,
                PageRequest.of(deviceLogQuery.getPageNum() - 1, deviceLogQuery.getPageSize()));
        List<DeviceLog> deviceLogList = new ArrayList<>();
        for (SearchHit<DeviceLogRead> hit : elasticsearchOperations.search(query, DeviceLogRead.class)) {
            DeviceLog deviceLog = objectMapper.convertValue(hit.getContent(), DeviceLog.class);
            // Names are resolved only for codes that are present, so a hit without logType or
            // opeSource keeps a null name.
            if (deviceLog.getLogType() != null) {
                deviceLog.setLogTypeName(DeviceLogType.name(deviceLog.getLogType()));
            }
            if (deviceLog.getOpeSource() != null) {
                deviceLog.setOpeSourceName(OpeSource.name(deviceLog.getOpeSource()));
            }
            deviceLogList.add(deviceLog);
        }
        return deviceLogList;
    }

    /**
     * 条件为空时不参与查询
     */
    private static Criteria is(Criteria criteria, String field, Object value) {
        // A null value returns the criteria unchanged, so that field does not narrow the search.
        return value == null ? criteria : criteria.and(new Criteria(field).is(value));
    }

    @Override
    public void upsert(DeviceLogTopN deviceLogTopN) {
        // Save replaces any document with the same id, which is what makes this an upsert keyed on
        // id.
        deviceLogTopNRepository.save(deviceLogTopN);
    }




    @Override
    public void upsert(DeviceLogPut deviceLogPut) {
        // Builds a separate write document from the put's device, enterprise, user, log type,
        // source and shop fields before saving it.
        DeviceLogWrite deviceLogWrite = new DeviceLogWrite();
        deviceLogWrite.setDeviceId(deviceLogPut.getDeviceId());
        deviceLogWrite.setDType(deviceLogPut.getDType());
        deviceLogWrite.setDeviceType(deviceLogPut.getDeviceType());
        deviceLogWrite.setDeviceIP(deviceLogPut.getDeviceIP());
        deviceLogWrite.setDeviceName(deviceLogPut.getDeviceName());
        deviceLogWrite.setEnterpriseId(deviceLogPut.getEnterpriseId());
        deviceLogWrite.setEnterpriseName(deviceLogPut.getEnterpriseName());
        deviceLogWrite.setUserId(deviceLogPut.getUserId());
        deviceLogWrite.setUserName(deviceLogPut.getUserName());
        deviceLogWrite.setUserRoleId(deviceLogPut.getUserRoleId());
        deviceLogWrite.setLogType(deviceLogPut.getLogType());
        deviceLogWrite.setOpeSource(deviceLogPut.getOpeSource());
        deviceLogWrite.setShopId(deviceLogPut.getShopId());
        deviceLogWrite.setShopName(deviceLogPut.getShopName());
        deviceLogWriteRepository.save(deviceLogWrite);
    }
}
