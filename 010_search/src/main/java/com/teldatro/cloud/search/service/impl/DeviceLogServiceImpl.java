package com.teldatro.cloud.search.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.teldatro.cloud.search.model.DeviceLog;
import com.teldatro.cloud.search.model.DeviceLogPut;
import com.teldatro.cloud.search.model.DeviceLogQuery;
import com.teldatro.cloud.search.model.DeviceLogTopN;
import com.teldatro.cloud.search.model.DeviceLogWrite;
import com.teldatro.cloud.search.repo.DeviceLogReadRepository;
import com.teldatro.cloud.search.repo.DeviceLogTopNRepository;
import com.teldatro.cloud.search.repo.DeviceLogWriteRepository;
import com.teldatro.cloud.search.service.DeviceLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.elasticsearch.core.DocumentOperations;
import org.springframework.stereotype.Service;

@Service
public class DeviceLogServiceImpl implements DeviceLogService {

    @Autowired
    private DeviceLogReadRepository deviceLogReadRepository;

    @Autowired
    private DeviceLogWriteRepository deviceLogWriteRepository;

    @Autowired
    private DeviceLogTopNRepository deviceLogTopNRepository;

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private DocumentOperations documentOperations;

    @Override
    public List<DeviceLog> search(DeviceLogQuery deviceLogQuery) {
        return null;
    }

    @Override
    public void upset(DeviceLogTopN deviceLogTopN) {
        deviceLogTopNRepository.save(deviceLogTopN);
    }




    @Override
    public void upset(DeviceLogPut deviceLogPut) {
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
