/*
 * Builds store-facing views for one department: a detail record, a device list with audio volumes,
 * the department ids a user may reach, and an admin check. Every method starts from a remote
 * service call and uses the response only when it and its data are present; the detail record is
 * then overlaid with local rows for verification details, bank binding, pictures and settings, all
 * looked up with the department id as the store id. getDeviceList builds on getAllDeviceList, so
 * the door-status rule there runs before its own type and audio-output filters. Besides injected
 * beans, the component holds only two configuration values.
 */
package com.teldatro.cloud.utils;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.teldatro.cloud.BO.GetAudioVolumeFeignBO;
import com.teldatro.cloud.DTO.AreaCityDTO;
import com.teldatro.cloud.DTO.GetDepartmentInfoDTO;
import com.teldatro.cloud.VO.CloudStoreBankVO;
import com.teldatro.cloud.VO.GetAudioVolumeFeignVO;
import com.teldatro.cloud.VO.GetDepartmentInfoVO;
import com.teldatro.cloud.VO.GetDeviceListVO;
import com.teldatro.cloud.VO.GetSelectDepByUserIdVo;
import com.teldatro.cloud.VO.YzsDeviceFeignVo;
import com.teldatro.cloud.base.DeviceBaseResponse;
import com.teldatro.cloud.dao.state.AreasDao;
import com.teldatro.cloud.dao.state.CloudSearchDepartmentsDao;
import com.teldatro.cloud.dao.state.CloudStoreFundsDao;
import com.teldatro.cloud.dao.state.CloudStorePicDao;
import com.teldatro.cloud.dao.state.CloudStoreSettingsDao;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.CloudStoreFundsDO;
import com.teldatro.cloud.entity.CloudStorePicDO;
import com.teldatro.cloud.entity.CloudStoreSettingsDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.enums.StorePicTypeEnum;
import com.teldatro.cloud.mater.DeviceService;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.wanji.NewWanJiOrderForeignService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class ShopWebCommon {
    private static final Logger log = LoggerFactory.getLogger(ShopWebCommon.class);
    @Autowired
    private CloudSearchDepartmentsDao cloudSearchDepartmentsDao;

    @Autowired
    private MasterStrokeService masterStrokeService;

    @Autowired
    private NewWanJiOrderForeignService newWanJiOrderForeignService;

    @Autowired
    private CloudStorePicDao cloudStorePicDao;

    @Autowired
    private CloudStoreFundsDao cloudStoreFundsDao;

    @Autowired
    private DeviceService deviceService;

    /**
     * When device.type is absent or empty the set is null and getDeviceList filters no types;
     * otherwise the value is split on commas and converted element by element, so "303,304"
     * becomes {303, 304}.
     */
    @Value("#{'${device.type:}'.empty ?  null : '${device.type}'.split(',')}")
    private Set<Integer> deviceTypeSet;

    /**
     * The placeholder has no default, so device.nvrType must be defined. An empty value turns off
     * the suffix match in getDeviceList.
     */
    @Value("${device.nvrType}")
    private String nvrType;

    @Autowired
    private AreasDao areasDao;

    @Autowired
    private CloudStoreSettingsDao cloudStoreSettingsDao;

    /**
     * Returns null unless the remote lookup answers with code 0 and data. Otherwise the remote
     * fields are copied and every locally held field is first given a blank default (empty string
     * or 0), so callers get non-null values even when no local rows exist.
     */
    public GetDepartmentInfoVO getDepartmentInfo(String token, Integer depId) {
        HttpResponseEntity<GetDepartmentInfoDTO> res = this.masterStrokeService.getDepartmentInfoById(token, depId);
        if (res != null && res.getCode() == 0 && res.getData() != null) {
            GetDepartmentInfoDTO depInfo = res.getData();
            GetDepartmentInfoVO result = new GetDepartmentInfoVO();
            result.setDepId(depId);
            result.setCompanyName(depInfo.getGroupName());
            result.setDepartmentName(depInfo.getName());
            result.setAreaName(depInfo.getLocationName());
            result.setAddress(depInfo.getAddress());
            result.setManagerName(depInfo.getContactor());
            result.setPhone(depInfo.getMobilePhone());
            result.setShopPic(depInfo.getLogoUrl());
            result.setLicensePic("");
            result.setIdType(0);
            result.setIdNo("");
            result.setIdFrontPic("");
            result.setIdBackendPic("");
            result.setGroupId(depInfo.getGroupId());
            result.setShopOwnerId(depInfo.getShopOwnerId());
            result.setIdName("");
            result.setValidityStatus(0);
            result.setValidityStartDate("");
            result.setValidityEndDate("");
            result.setProvince("");
            result.setCity("");
            result.setDistrict("");
            result.setIdAddress("");
            result.setContactPhone("");
            result.setActualOperatorPic("");
            result.setUnifiedSocialCreditCode("");
            result.setLicenseName("");
            result.setLegalRepresentative("");
            result.setBindStatus(0);
            result.setIsOnDutyGuard(depInfo.getIsOnDutyGuard());
            result.setLicensePicStartDate("");
            result.setLicensePicEndDate("");
            result.setDutyGuardServiceOn(depInfo.getDutyGuardServiceOn());
            result.setStoreContactPhone("");
            // The local department row, keyed by depId, replaces the blank defaults set above with
            // its stored values. When no row exists, those defaults stay in place.
            CloudSearchDepartmentsDO departmentsDO = cloudSearchDepartmentsDao.selectById(depId);
            if (departmentsDO != null) {
                result.setLicensePic(departmentsDO.getLicensePic());
                result.setIdType(departmentsDO.getIdType());
                result.setIdNo(departmentsDO.getIdNo());
                result.setIdFrontPic(departmentsDO.getIdFrontPic());
                result.setIdBackendPic(departmentsDO.getIdBackendPic());
                result.setIdName(departmentsDO.getIdName());
                result.setValidityStatus(departmentsDO.getValidityStatus());
                result.setValidityStartDate(departmentsDO.getValidityStartDate());
                result.setValidityEndDate(departmentsDO.getValidityEndDate());
                result.setProvince(departmentsDO.getProvince());
                result.setCity(departmentsDO.getCity());
                result.setDistrict(departmentsDO.getDistrict());
                result.setUnifiedSocialCreditCode(departmentsDO.getUnifiedSocialCreditCode());
                result.setLicenseName(departmentsDO.getLicenseName());
                result.setLicensePicStartDate(departmentsDO.getLicensePicStartDate());
                result.setLicensePicEndDate(departmentsDO.getLicensePicEndDate());
                result.setBusinessType(departmentsDO.getBusinessType());
                result.setStoreContactPhone(departmentsDO.getStoreContactPhone());
                // a business category of 0 is returned as unset
                if (departmentsDO.getBusinessCategory() == 0) {
                    result.setBusinessCategory(null);
                } else {
                    result.setBusinessCategory(departmentsDO.getBusinessCategory());
                }

                result.setLegalRepresentative(departmentsDO.getLegalRepresentative());
                // cityName is set only when a district is stored. It joins the three names with
                // slashes, for example "P/C/A", and falls back to an empty string when the area
                // lookup finds nothing.
                if (StringUtils.isNotEmpty(result.getDistrict())) {
                    AreaCityDTO areaCity = this.areasDao.selectAreaCity(result.getDistrict());
                    String cityName = "";
                    if (areaCity != null) {
                        cityName = areaCity.getProvinceName() + "/" + areaCity.getCityName() + "/" + areaCity.getAreaName();
                    }
                    result.setCityName(cityName);
                }
                result.setIdAddress(departmentsDO.getIdAddress());
                result.setContactPhone(departmentsDO.getContactPhone());
                result.setActualOperatorPic(departmentsDO.getActualOperatorPic());
            }
            // Only active rows (rowStatus 1) count. A match marks the store as bound (bindStatus
            // 1) and attaches the bank details; with no match bindStatus keeps its default of 0.
            CloudStoreFundsDO cloudStoreFunds = cloudStoreFundsDao.selectOne(new LambdaQueryWrapper<CloudStoreFundsDO>().eq(CloudStoreFundsDO::getStoreId, depId).eq(CloudStoreFundsDO::getRowStatus, 1));
            if (cloudStoreFunds != null) {
                result.setBindStatus(1);
                CloudStoreBankVO cloudStoreBank = new CloudStoreBankVO();
                cloudStoreBank.setStoreId(cloudStoreFunds.getStoreId());
                cloudStoreBank.setBankName(cloudStoreFunds.getBindGroupName());
                cloudStoreBank.setBankAccountNo(cloudStoreFunds.getBindAccountNo());
                cloudStoreBank.setUserName(cloudStoreFunds.getBindUserName());
                cloudStoreBank.setUserPhone(cloudStoreFunds.getBindUserPhone());
                cloudStoreBank.setCardType(cloudStoreFunds.getBindAccountType());
                cloudStoreBank.setBankFrontPic(cloudStoreFunds.getBankFrontPic());
                cloudStoreBank.setBankBackendPic(cloudStoreFunds.getBankBackendPic());
                cloudStoreBank.setType(cloudStoreFunds.getType());
                cloudStoreBank.setBankNo(cloudStoreFunds.getBankNo());
                cloudStoreBank.setAccountOpeningPermitPic(cloudStoreFunds.getAccountOpeningPermitPic());
                result.setCloudStoreBankVO(cloudStoreBank);
            }
            // When no active picture exists, storePic, doorPic, cashPic and shelvesPic are never
            // set on the result.
            List<CloudStorePicDO> cloudStorePicList = cloudStorePicDao.selectList(new LambdaQueryWrapper<CloudStorePicDO>().eq(CloudStorePicDO::getStoreId, depId).eq(CloudStorePicDO::getRowStatus, 1));
            if (!cloudStorePicList.isEmpty()) {
                // group the store pictures by type; door, cash and shelves keep only the first one
                Map<Integer, List<CloudStorePicDO>> picMap = cloudStorePicList.stream().collect(Collectors.groupingBy(CloudStorePicDO::getPicType));
                List<CloudStorePicDO> defaultPicList = picMap.get(StorePicTypeEnum.DEFAULT_PIC.getCode());
                List<CloudStorePicDO> doorPicList = picMap.get(StorePicTypeEnum.DOOR_PIC.getCode());
                List<CloudStorePicDO> cashPicList = picMap.get(StorePicTypeEnum.CASH_PIC.getCode());
                List<CloudStorePicDO> shelvesPicList = picMap.get(StorePicTypeEnum.SHELVES_PIC.getCode());
                // A type with no pictures maps to null rather than an empty list. For example, two
                // default pictures and no door picture give a two-URL storePic and a null doorPic.
                result.setStorePic(((defaultPicList != null && !defaultPicList.isEmpty()) ? defaultPicList.stream().map(CloudStorePicDO::getPicUrl).collect(Collectors.toList()) : null));
                result.setDoorPic(((doorPicList != null && !doorPicList.isEmpty()) ? doorPicList.get(0).getPicUrl() : null));
                result.setCashPic(((cashPicList != null && !cashPicList.isEmpty()) ? cashPicList.get(0).getPicUrl() : null));
                result.setShelvesPic(((shelvesPicList != null && !shelvesPicList.isEmpty()) ? shelvesPicList.get(0).getPicUrl() : null));
            }
            // Matched by store id only, with no rowStatus condition, unlike the funds and picture
            // queries.
            CloudStoreSettingsDO cloudStoreSettings = this.cloudStoreSettingsDao.selectOne(new LambdaQueryWrapper<CloudStoreSettingsDO>().eq(CloudStoreSettingsDO::getStoreId, depId));
            if (cloudStoreSettings != null) {
                result.setRemark(cloudStoreSettings.getRemark());
            }

            return result;
        }
        return null;
    }


    /**
     * Falls back to an empty list, never null, when the remote call fails or returns no data, so
     * callers can test isEmpty directly.
     */
    public List<YzsDeviceFeignVo> getAllDeviceList(Integer depId, Integer userId) {
        HttpResponseEntity<List<YzsDeviceFeignVo>> res = this.deviceService.depDeviceList(depId, userId);
        if (res != null && res.getCode() == 0 && res.getData() != null) {
            List<YzsDeviceFeignVo> list = res.getData();
            CloudStoreSettingsDO cloudStoreSettings = this.cloudStoreSettingsDao.selectOne(new LambdaQueryWrapper<CloudStoreSettingsDO>().eq(CloudStoreSettingsDO::getStoreId, depId));
            // unless the store's door status is on, drop type 302 devices at index 1
            if (cloudStoreSettings == null || cloudStoreSettings.getDoorStatus() == 0) {
                list = list.stream().filter(m -> m.getDtype().compareTo(302) != 0 || m.getIndex() != 1).collect(Collectors.toList());
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Filters the store's devices, asks for the volume of each distinct audio output, and maps
     * each remaining device to a view. Volume, inQRStatus and outQRStatus default to 0 when no
     * volume data is available.
     */
    public List<GetDeviceListVO> getDeviceList(Integer depId, Integer userId) {
        List<YzsDeviceFeignVo> list = new ArrayList<>();
        Map<Integer, GetAudioVolumeFeignVO> voiceMap = new HashMap<>();
        // Any exception here is logged and swallowed. The loop below then still runs with the list
        // as it stood and whatever volumes were already collected; if the fetch itself threw, the
        // list is still the empty one created above.
        try {
            list = getAllDeviceList(depId, userId);
            if (list.isEmpty()) {
                return new ArrayList<>();
            }
            // drop type 304 devices on audio output 2
            list = list.stream().filter(item -> item.getDtype().compareTo(304) != 0 || item.getAudioOutputNumber() == null || item.getAudioOutputNumber().compareTo(2) != 0).collect(Collectors.toList());
            // the first matching NVR is the main device for the volume queries
            List<YzsDeviceFeignVo> nvrList = list.stream().filter(m -> m.getDtype() != null && m.getDtype() == 20).collect(Collectors.toList());
            if (StringUtils.isNotEmpty(this.nvrType)) {
                // Narrows the NVRs to those whose deviceType ends with the configured suffix. When
                // no NVR remains, the volume queries below are sent with main device status id 0.
                nvrList = nvrList.stream().filter(m -> m.getDeviceType().endsWith(this.nvrType)).collect(Collectors.toList());
            }
            Integer deviceStatusId = CollectionUtils.isEmpty(nvrList) ? 0 : nvrList.get(0).getDeviceStatusId();
            // Collects distinct output numbers, so outputs [0, 1, 1, null] give [0, 1] and exactly
            // two volume requests, one per card.
            List<Integer> voiceNoList = list.stream().filter(m -> m.getAudioOutputNumber() != null).map(m -> m.getAudioOutputNumber()).distinct().collect(Collectors.toList());
            voiceNoList = voiceNoList.stream().filter(m -> m != null).collect(Collectors.toList());
            for (Integer no : voiceNoList) {
                GetAudioVolumeFeignBO request = new GetAudioVolumeFeignBO();
                request.setMainDeviceStatusId(deviceStatusId);
                request.setCard(no);
                request.setUserId(userId);
                HttpResponseEntity<DeviceBaseResponse<GetAudioVolumeFeignVO>> voiceRes = this.deviceService.getAudioVolume(request);
                // A volume is stored only when the HTTP code is 0, the inner status is
                // "comm_success" and inner data is present. Outputs that fail these checks are
                // simply absent from voiceMap, and those devices keep volume 0.
                if (voiceRes != null && voiceRes.getCode() == 0 && voiceRes.getData() != null && voiceRes.getData().getStatus().equals("comm_success") && voiceRes.getData().getData() != null) {
                    GetAudioVolumeFeignVO voice = voiceRes.getData().getData();
                    voiceMap.put(no, voice);
                }
            }
        } catch (Exception e) {
            log.error(String.format("\u8bbe\u5907\u4fe1\u606f\u83b7\u53d6\u5f02\u5e38 ### %s", e.getMessage()), e);
        }
        // Each kept device gets a fresh view object from the loop; the instance created before the
        // loop is never added.
        List<GetDeviceListVO> result = new ArrayList<>();
        GetDeviceListVO model = new GetDeviceListVO();
        for (YzsDeviceFeignVo item : list) {
            // when device types are configured, keep only those
            if (deviceTypeSet != null && !deviceTypeSet.isEmpty()) {
                // Runs before the type-specific checks, so a type missing from a configured set is
                // dropped whatever its audio output.
                if (!deviceTypeSet.contains(item.getDtype())) {
                    continue;
                }
            }

            // type 304 keeps only audio outputs 0 and 1
            if (item.getDtype().compareTo(304) == 0) {
                // A null output number is kept. Because output 2 is not 0 or 1, this check also
                // drops it if an exception skipped the earlier stream filter.
                if (item.getAudioOutputNumber() != null) {
                    if (item.getAudioOutputNumber() != 0 && item.getAudioOutputNumber() != 1) {
                        continue;
                    }
                }
            }

            // type 303 keeps only audio output 0
            if (item.getDtype().compareTo(303) == 0) {
                // As for type 304, a device with no output number is kept.
                if (item.getAudioOutputNumber() != null) {
                    if (item.getAudioOutputNumber() != 0) {
                        continue;
                    }
                }
            }

            model = new GetDeviceListVO();
            model.setId(item.getDeviceStatusId());
            model.setDeviceVideoId(item.getDeviceId());
            model.setDeviceType(item.getDeviceType());
            model.setDType(item.getDtype());
            model.setName(item.getDeviceName());
            model.setPic(item.getThumbUrl());
            model.setIsOnline(item.getOnline());
            model.setCreateTime(item.getCreateTime());
            model.setPid(item.getPid());
            model.setMac(item.getMac());
            model.setCanOutLine(item.getCanOutLine());
            model.setCanUpdateName(item.getCanUpdateName());
            model.setVoiceNo(item.getAudioOutputNumber());
            model.setIndex(item.getIndex());
            model.setVolume(0);
            model.setInQRStatus(0);
            model.setOutQRStatus(0);
            // type 303 takes its volume from card 0 and its echo volume from card 1
            if (item.getDtype().compareTo(303) == 0 && !voiceMap.isEmpty()) {
                GetAudioVolumeFeignVO voice = voiceMap.get(0);
                if (voice != null) {
                    model.setVolume(voice.getAiVolume());
                }
                voice = voiceMap.get(1);
                if (voice != null) {
                    model.setEchoVolume(voice.getAiVolume());
                }
            } else if (item.getDtype().compareTo(304) == 0 && item.getAudioOutputNumber() != null && !voiceMap.isEmpty() && voiceMap.containsKey(item.getAudioOutputNumber())) {
                GetAudioVolumeFeignVO voice = voiceMap.get(item.getAudioOutputNumber());
                model.setVolume(voice.getAoVolume());
            }
            model.setYzsMainIpc(item.getYzsMainIpc());
            result.add(model);
        }
        return result;
    }

    /**
     * Passes an empty string as the last filter argument, so the remote side gets no extra
     * restriction from this caller.
     */
    public List<Integer> getPrivilegeDepIdsByUserId(String token,
                                                    Integer userId,
                                                    Integer groupId) {
        HttpResponseEntity<List<GetSelectDepByUserIdVo>> deps
                = this.masterStrokeService.getSelectDepByUserId(token, groupId, userId, "");
        // Unlike the other lookups, the response code is not checked here: any response with data
        // is used.
        if (!Objects.isNull(deps) && !Objects.isNull(deps.getData())) {
            return deps.getData().stream().map(GetSelectDepByUserIdVo::getId).collect(Collectors.toList());
        }
        // Returns null rather than an empty list when there is no response or no data, so callers
        // must distinguish null from "no departments".
        return null;
    }

    /**
     * As in getPrivilegeDepIdsByUserId, the response code is not checked.
     */
    public Boolean userIsAdmin(String token, Integer userId, Integer groupId) {
        HttpResponseEntity<Boolean> isAdmin = this.masterStrokeService.isSuperAdmin(token, userId, groupId);
        if (!Objects.isNull(isAdmin) && !Objects.isNull(isAdmin.getData())) {
            return isAdmin.getData();
        }
        // A missing response or missing data counts as not an admin.
        return false;
    }
}
