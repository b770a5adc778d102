/*
 * Stores device rows keyed by store id plus MAC and builds per-department device status reports
 * from them. updateCloudDeviceStatus and saveCloudDevice validate an incoming record, look for an
 * existing row with the same store id and MAC, then update it or insert a new one; only device
 * type 240 is ever inserted. listDeptDeviceStatus fetches the caller's departments through
 * masterStrokeService, using the token held in the request context. It joins them with
 * per-department counts from the mapper and returns a page plus summary totals.
 * reloadDeviceDataList pulls live device lists per department from watchForeignService, merges
 * them with stored rows, and can save them in one batch.
 */
package com.teldatro.cloud.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.teldatro.cloud.BO.DepartmentBizPojo;
import com.teldatro.cloud.BO.DepartmentPojo;
import com.teldatro.cloud.DTO.DeptDeviceDTO;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.Mo.DepartmentPageListMo;
import com.teldatro.cloud.VO.DeptDeviceCountVo;
import com.teldatro.cloud.VO.DeptDeviceVo;
import com.teldatro.cloud.VO.YzsDeviceFeignVo;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.base.AppUtil;
import com.teldatro.cloud.common.base.CollectionHelper;
import com.teldatro.cloud.common.base.LogWatchHelper;
import com.teldatro.cloud.common.base.PageVo;
import com.teldatro.cloud.dao.state.CloudDeviceIpcSignDao;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.service.CloudDeviceIpcSignService;
import com.teldatro.cloud.watch.WatchForeignService;
import com.teldatro.module.shared.BaseResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Table access comes from the MyBatis-Plus ServiceImpl base, so super.lambdaQuery, save,
 * updateById and saveOrUpdate all act on the CloudDeviceIpcSignDao table.
 */
@Service
public class CloudDeviceIpcSignServiceImpl extends ServiceImpl<CloudDeviceIpcSignDao, CloudDeviceIpcSignDO> implements CloudDeviceIpcSignService {

    private static final Logger log = LoggerFactory.getLogger(CloudDeviceIpcSignServiceImpl.class);

    /**
     * Source of department data, used both for the caller's department list and for lookup by id.
     */
    @Resource
    private MasterStrokeService masterStrokeService;

    /**
     * Source of the live device list for one department, queried by department id.
     */
    @Resource
    private WatchForeignService watchForeignService;

    /**
     * Only the on/off status and update time of a matching row change; a missing row is inserted
     * only for device type 240.
     */
    @Override
    public void updateCloudDeviceStatus(CloudDeviceIpcSignDO cloudDeviceIpcSignDO) {
        // A null record, a missing store id or device type, or a blank MAC is logged and ignored,
        // so nothing is written.
        if (cloudDeviceIpcSignDO == null || cloudDeviceIpcSignDO.getStoreId() == null || cloudDeviceIpcSignDO.getDeviceType() == null || StringUtils.isBlank(cloudDeviceIpcSignDO.getMac())) {
            log.error("CloudDeviceIpcSignServiceImpl 设备信息不完整：{}", JSON.toJSONString(cloudDeviceIpcSignDO));
            return;
        }
        // When several rows share the store id and MAC, only the first returned is updated.
        List<CloudDeviceIpcSignDO> list = super.lambdaQuery()
                .eq(CloudDeviceIpcSignDO::getStoreId, cloudDeviceIpcSignDO.getStoreId())
                .eq(CloudDeviceIpcSignDO::getMac, cloudDeviceIpcSignDO.getMac()).list();
        if (CollectionUtils.isNotEmpty(list)) {
            Long id = list.get(0).getId();
            // A fresh entity carrying just the id, status and time is sent, so no other input
            // field is copied into the update.
            CloudDeviceIpcSignDO deviceIpcSignDO = new CloudDeviceIpcSignDO();
            deviceIpcSignDO.setId(id);
            deviceIpcSignDO.setOnOffStatus(cloudDeviceIpcSignDO.getOnOffStatus());
            deviceIpcSignDO.setUpdatedTime(new Date());
            log.info("updateCloudDeviceStatus :{}", JSON.toJSONString(deviceIpcSignDO));
            super.updateById(deviceIpcSignDO);
        } else {
            // The guard above proves the device type is non-null, so unboxing here cannot throw;
            // other types with no stored row are dropped without a log.
            if (cloudDeviceIpcSignDO.getDeviceType() == 240) {
                cloudDeviceIpcSignDO.setStatus(1);
                cloudDeviceIpcSignDO.setRowStatus(1);
                cloudDeviceIpcSignDO.setCreatedTime(new Date());
                super.save(cloudDeviceIpcSignDO);
            }
        }
    }

    /**
     * Unlike updateCloudDeviceStatus, the whole incoming record is written, and only for device
     * type 240, whether or not a row already exists.
     */
    @Override
    public void saveCloudDevice(CloudDeviceIpcSignDO cloudDeviceIpcSignDO) {
        if (cloudDeviceIpcSignDO == null || cloudDeviceIpcSignDO.getStoreId() == null || cloudDeviceIpcSignDO.getDeviceType() == null || StringUtils.isBlank(cloudDeviceIpcSignDO.getMac())) {
            log.error("CloudDeviceIpcSignServiceImpl 设备信息不完整：{}", JSON.toJSONString(cloudDeviceIpcSignDO));
            return;
        }
        if (cloudDeviceIpcSignDO.getDeviceType() == 240) {
            List<CloudDeviceIpcSignDO> list = super.lambdaQuery()
                    .eq(CloudDeviceIpcSignDO::getStoreId, cloudDeviceIpcSignDO.getStoreId())
                    .eq(CloudDeviceIpcSignDO::getMac, cloudDeviceIpcSignDO.getMac()).list();
            if (CollectionUtils.isNotEmpty(list)) {
                Long id = list.get(0).getId();
                // Copying the stored id onto the input makes saveOrUpdate update that row instead
                // of inserting a duplicate for the same store and MAC.
                cloudDeviceIpcSignDO.setId(id);
                cloudDeviceIpcSignDO.setUpdatedTime(new Date());
            } else {
                // For a new row, status and rowStatus are left as supplied, not set to 1 as in
                // updateCloudDeviceStatus.
                cloudDeviceIpcSignDO.setCreatedTime(new Date());
            }
            log.info("saveCloudDevice :{}", JSON.toJSONString(cloudDeviceIpcSignDO));
            super.saveOrUpdate(cloudDeviceIpcSignDO);
        }
    }

    @Override
    public BaseResult<PageVo<DeptDeviceVo>> listDeptDeviceStatus(DeptDeviceDTO deptDeviceDTO) {
        LogWatchHelper logWatchHelper = LogWatchHelper.initLog("listDeptDeviceStatus start");
        // Asks for one page of up to 1,000,000 departments so the whole set arrives in one call;
        // paging is done locally on the filtered list further down.
        DepartmentPageListMo pageListMo = AppUtil.toDutyGuardDeptFeignParam(deptDeviceDTO);
        pageListMo.setDeptIdList(deptDeviceDTO.getDeptIdList());
        pageListMo.setPageNumber(1);
        pageListMo.setPageSize(1000000);
        PageVo<DeptDeviceVo> pageVo = new PageVo<>();
        RequestContext context = RequestContext.getCurrentContext();
        // The request context must already hold threadUserInfo for this thread; its token
        // authorises the department call.
        ThreadUserDTO userInfo = (ThreadUserDTO) context.getValue("threadUserInfo");
        logWatchHelper.start("masterStrokeService.listBizDepartment");
        HttpResponseEntity<PageVo<DepartmentBizPojo>> responseEntity = masterStrokeService.listBizDepartment(userInfo.getToken(), pageListMo);
        // A failed call or an empty list yields an empty page with no summary totals attached.
        if (responseEntity.getIsError() || responseEntity.getData() == null || CollectionUtils.isEmpty(responseEntity.getData().getData())) {
            return BaseResult.success(pageVo);
        }
        logWatchHelper.start("baseMapper.listDeviceStatusCount");
        List<Integer> deptIdList = responseEntity.getData().getData().stream().map(DepartmentBizPojo::getId).collect(Collectors.toList());
        // Replaces the DTO's department ids with the ones actually returned, so the mapper counts
        // only those departments; the caller's DTO is changed.
        deptDeviceDTO.setDeptIdList(deptIdList);
        // Count rows are keyed by department id; if the mapper returns two rows for one
        // department, the first is kept.
        Map<Integer, DeptDeviceVo> deptDeviceStatusVoMap = super.baseMapper.listDeviceStatusCount(deptDeviceDTO).stream().collect(Collectors.toMap(DeptDeviceVo::getDeptId, v -> v, (k1, k2) -> k1));

        List<Integer> deviceTypeList = deptDeviceDTO.getUnbindDeviceTypeList();

        logWatchHelper.start("DeptDeviceCountVo");

        DeptDeviceCountVo deviceCountVo = new DeptDeviceCountVo();
        List<DeptDeviceVo> deptDeviceVos = new ArrayList<>();
        for (DepartmentBizPojo datum : responseEntity.getData().getData()) {

            DeptDeviceVo deptDeviceStatusVo = deptDeviceStatusVoMap.get(datum.getId());
            // When isExistsOffline is set to any value, departments with no count row are left
            // out.
            if (deptDeviceDTO.getIsExistsOffline() != null && deptDeviceStatusVo == null) {
                continue;
            }
            // keep only departments lacking at least one of the requested device types
            if (CollectionUtils.isNotEmpty(deviceTypeList) && deptDeviceStatusVo != null) {
                // Example: with types [1,3], a department with nvrCount 2 and ipcCount 0 is kept
                // because it lacks IPCs, while one with nvrCount 2 and ipcCount 1 is skipped;
                // departments with no count row bypass this filter.
                if (!((deviceTypeList.contains(1) && deptDeviceStatusVo.getNvrCount() == 0) ||
                        (deviceTypeList.contains(2) && deptDeviceStatusVo.getPosCount() == 0) ||
                        (deviceTypeList.contains(3) && deptDeviceStatusVo.getIpcCount() == 0))) {
                    continue;
                }
            }
            if (deptDeviceStatusVo == null) {
                // A department with no count row still appears, built on an empty DeptDeviceVo.
                deptDeviceStatusVo = new DeptDeviceVo();
            }
            deptDeviceStatusVo.setDeptId(datum.getId());
            deptDeviceStatusVo.setDeptName(datum.getName());
            deptDeviceStatusVo.setDutyGuardServiceOn(datum.getDutyGuardServiceOn());
            deptDeviceStatusVo.setEnterpriseId(datum.getGroupId());
            deptDeviceStatusVo.setEnterpriseName(datum.getGroupName());
            // Example: 5 IPCs with 2 offline gives an online count of 3.
            deptDeviceStatusVo.setIpcOnlineCount(deptDeviceStatusVo.getIpcCount() - deptDeviceStatusVo.getIpcOfflineCount());
            deptDeviceVos.add(deptDeviceStatusVo);

            // A department counts as offline if any of the three types has an offline device, and
            // as online only if none is offline and it has at least one device; a department with
            // no devices adds to neither.
            if (deptDeviceStatusVo.getNvrOfflineCount() > 0 || deptDeviceStatusVo.getPosOfflineCount() > 0 || deptDeviceStatusVo.getIpcOfflineCount() > 0) {
                deviceCountVo.setOfflineCount(deviceCountVo.getOfflineCount() + 1);
            } else {
                if (deptDeviceStatusVo.getNvrCount() > 0 || deptDeviceStatusVo.getPosCount() > 0 || deptDeviceStatusVo.getIpcCount() > 0) {
                    deviceCountVo.setOnlineCount(deviceCountVo.getOnlineCount() + 1);
                }
            }
            // POS devices are not considered here: a department missing either an NVR or an IPC
            // adds one to the unbound total.
            if (deptDeviceStatusVo.getNvrCount() == 0 || deptDeviceStatusVo.getIpcCount() == 0) {
                deviceCountVo.setUnbindCount(deviceCountVo.getUnbindCount() + 1);
            }
            // nvrStatus is 0 when the department has no NVR, 2 when at least one NVR is offline,
            // and 1 otherwise.
            if (deptDeviceStatusVo.getNvrCount() == 0) {
                deviceCountVo.setUnbindNvrCount(deviceCountVo.getUnbindNvrCount() + 1);
                deptDeviceStatusVo.setNvrStatus(0);
            } else if (deptDeviceStatusVo.getNvrOfflineCount() > 0) {
                deptDeviceStatusVo.setNvrStatus(2);
            } else {
                deptDeviceStatusVo.setNvrStatus(1);
            }

            // posStatus follows the same 0, 2, 1 rule using the POS counts.
            if (deptDeviceStatusVo.getPosCount() == 0) {
                deviceCountVo.setUnbindPosCount(deviceCountVo.getUnbindPosCount() + 1);
                deptDeviceStatusVo.setPosStatus(0);
            } else if (deptDeviceStatusVo.getPosOfflineCount() > 0) {
                deptDeviceStatusVo.setPosStatus(2);
            } else {
                deptDeviceStatusVo.setPosStatus(1);
            }

            // IPCs only add to the unbound tally; no per-department IPC status is set.
            if (deptDeviceStatusVo.getIpcCount() == 0) {
                deviceCountVo.setUnbindIpcCount(deviceCountVo.getUnbindIpcCount() + 1);
            }

        }
        // pageByList slices the filtered list according to the DTO's paging, while the summary
        // totals cover every filtered department, not just the returned page.
        PageVo<DeptDeviceVo> pageByList = deptDeviceDTO.pageByList(deptDeviceVos);
        pageByList.setExtData(deviceCountVo);
        LogWatchHelper.print("listDeptDeviceStatus end");
        return BaseResult.success(pageByList);
    }

    @Deprecated
    @Override
    public BaseResult reloadDeviceDataList(DeptDeviceDTO deptDeviceDTO) {

        // Like listDeptDeviceStatus, this needs threadUserInfo in the request context; the user
        // name is also used for the audit fields below.
        RequestContext context = RequestContext.getCurrentContext();
        ThreadUserDTO userInfo = (ThreadUserDTO) context.getValue("threadUserInfo");

        DepartmentPageListMo pageListMo = AppUtil.toDutyGuardDeptFeignParam(deptDeviceDTO);
        pageListMo.setDeptIdList(deptDeviceDTO.getDeptIdList());
        // Only the page number is fixed here; the page size is whatever AppUtil mapped from the
        // DTO.
        pageListMo.setPageNumber(1);
        // Each early exit returns this map while it is still empty.
        HashMap<String, Object> hashMap = new HashMap<>();

        List<DepartmentBizPojo> deptList = null;
        // A non-empty deptIdList2 takes priority: those departments are fetched by id and copied
        // into DepartmentBizPojo; otherwise the caller's business department list is used.
        if (CollectionUtils.isNotEmpty(deptDeviceDTO.getDeptIdList2())) {
            HttpResponseEntity<List<DepartmentPojo>> departmentByIds = masterStrokeService.getDepartmentByIds(deptDeviceDTO.getDeptIdList2());
            if (!departmentByIds.getIsError() && CollectionUtils.isNotEmpty(departmentByIds.getData())) {
                deptList = CollectionHelper.copy2List(departmentByIds.getData(), DepartmentBizPojo::new);
            }
        } else {
            HttpResponseEntity<PageVo<DepartmentBizPojo>> responseEntity = masterStrokeService.listBizDepartment(userInfo.getToken(), pageListMo);
            PageVo<DepartmentBizPojo> pojoPageVo = responseEntity.getData();
            if (responseEntity.getIsError() || pojoPageVo == null || CollectionUtils.isEmpty(pojoPageVo.getData())) {
                return BaseResult.success(hashMap);
            }
            deptList = responseEntity.getData().getData();
        }
        // Covers the by-id branch when that call failed or returned no departments.
        if (CollectionUtils.isEmpty(deptList)) {
            return BaseResult.success(hashMap);
        }
        List<Integer> deptIdList = deptList.stream().map(DepartmentBizPojo::getId).collect(Collectors.toList());

        // Only the listed columns are loaded, enough to match devices and keep their ids and
        // statuses.
        List<CloudDeviceIpcSignDO> oldDeviceList = super.lambdaQuery()
                .select(CloudDeviceIpcSignDO::getId, CloudDeviceIpcSignDO::getStoreId, CloudDeviceIpcSignDO::getMac, CloudDeviceIpcSignDO::getDeviceType
                        , CloudDeviceIpcSignDO::getRowStatus, CloudDeviceIpcSignDO::getStatus, CloudDeviceIpcSignDO::getOnOffStatus)
                .in(CloudDeviceIpcSignDO::getStoreId, deptIdList)
                .list();

        // Example key: store 12 with MAC "m1" becomes "12_m1"; when two rows share a key, the
        // first is kept.
        Map<String, CloudDeviceIpcSignDO> oldDeviceMap = oldDeviceList.stream()
                .collect(Collectors.toMap(s -> s.getStoreId() + "_" + s.getMac(), v -> v, (k1, k2) -> k1));

        List<CloudDeviceIpcSignDO> allDataList = new ArrayList<>();
        for (DepartmentBizPojo departmentBizPojo : deptList) {

            Integer id = departmentBizPojo.getId();
            // One remote call is made per department, so the run time grows with the department
            // count.
            HttpResponseEntity<List<YzsDeviceFeignVo>> listHttpResponseEntity = watchForeignService.depDeviceList(id.toString(), null);

            if (!listHttpResponseEntity.getIsError() && !CollectionUtils.isEmpty(listHttpResponseEntity.getData())) {
                // Only dtype 20, 21 and 240 are kept; the filtered list is attached to the
                // department for the response.
                List<YzsDeviceFeignVo> collect = listHttpResponseEntity.getData().stream().filter(s -> s.getDtype() != null &&
                        (s.getDtype() == 20 || s.getDtype() == 21 || s.getDtype() == 240)).collect(Collectors.toList());
                departmentBizPojo.setDataList(collect);

                List<CloudDeviceIpcSignDO> dataList = new ArrayList<>();
                departmentBizPojo.setToSavedataList(dataList);
                for (YzsDeviceFeignVo deviceFeignVo : collect) {
                    CloudDeviceIpcSignDO deviceIpcSignDO = oldDeviceMap.get(id + "_" + deviceFeignVo.getMac());
                    // A type 240 device not yet stored gets a new row, while the other kept types
                    // are refreshed only if a row already exists.
                    if (deviceFeignVo.getDtype() == 240) {
                        if (deviceIpcSignDO == null) {
                            deviceIpcSignDO = new CloudDeviceIpcSignDO();
                            deviceIpcSignDO.setStoreId(id);
                            deviceIpcSignDO.setMac(deviceFeignVo.getMac());
                            deviceIpcSignDO.setDeviceType(deviceFeignVo.getDtype());
                            deviceIpcSignDO.setDeviceId(deviceFeignVo.getDeviceId());
                            deviceIpcSignDO.setDeviceName(deviceFeignVo.getDeviceName());
                            deviceIpcSignDO.setDeviceIcon(deviceFeignVo.getThumbUrl());
                            deviceIpcSignDO.setRowStatus(1);
                            deviceIpcSignDO.setStatus(1);
                            deviceIpcSignDO.setCreateBy(userInfo.getUserData().getData().getUserName());
                            deviceIpcSignDO.setCreatedTime(new Date());
                        }
                    } else {
                        if (deviceIpcSignDO == null) {
                            continue;
                        }
                    }
                    // Every matched or new row takes the live online flag and its department's
                    // group id and name; update audit fields are set only on rows that already
                    // have an id.
                    deviceIpcSignDO.setOnOffStatus(deviceFeignVo.getOnline());
                    deviceIpcSignDO.setEnterpriseId(departmentBizPojo.getGroupId());
                    deviceIpcSignDO.setDeptName(departmentBizPojo.getName());
                    if (deviceIpcSignDO.getId() != null) {
                        deviceIpcSignDO.setUpdateBy(userInfo.getUserData().getData().getUserName());
                        deviceIpcSignDO.setUpdatedTime(new Date());
                    }
                    dataList.add(deviceIpcSignDO);
                }
                allDataList.addAll(dataList);
                log.info("watchForeignService.depDeviceList :{}", JSON.toJSONString(listHttpResponseEntity));
            }
        }
        // Rows are written only when doSave is true; otherwise the merged rows are just returned
        // for inspection.
        if (deptDeviceDTO.getDoSave() != null && deptDeviceDTO.getDoSave() && CollectionUtils.isNotEmpty(allDataList)) {
            super.saveOrUpdateBatch(allDataList);
        }

        // Collectors.groupingBy rejects a null key, so every row here needs an enterpriseId taken
        // from its department's groupId.
        Map<Integer, List<CloudDeviceIpcSignDO>> toSaveGroupAllDataListMap = allDataList.stream().collect(Collectors.groupingBy(CloudDeviceIpcSignDO::getEnterpriseId));

        // The response holds the departments with their filtered device lists, every merged row,
        // and the same rows grouped by enterprise id.
        hashMap.put("deptList", deptList);
        hashMap.put("toSaveAllDataList", allDataList);
        hashMap.put("toSaveGroupAllDataList", toSaveGroupAllDataListMap);

        return BaseResult.success(hashMap);
    }
}
