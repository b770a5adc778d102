/*
 * Serves store-side web operations: reading and editing a store's profile, pictures and bank
 * account, reporting where the store stands in a two-stage review, and listing or changing its
 * devices. Most methods take the current user from the request context under "threadUserInfo" and
 * pass on its token, user id or user name. Device listing merges the remote device list with local
 * sign rows, per-door QR configs and door passwords, matched by device key or door number. Profile
 * and bank edits are refused while getReviewStatus reports a review in progress, and may then file
 * an approval record.
 */
package com.teldatro.cloud.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.cloud.BO.EditDepartmentInfoBO;
import com.teldatro.cloud.BO.EditDeviceInfoBO;
import com.teldatro.cloud.BO.GetPasswordBO;
import com.teldatro.cloud.BO.OutLineDeviceBo;
import com.teldatro.cloud.BO.SetAudioVolumeFeignBO;
import com.teldatro.cloud.BO.UpdatePasswordBO;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.Mo.UpdateDeviceNameFeignMo;
import com.teldatro.cloud.VO.CloudStoreBankVO;
import com.teldatro.cloud.VO.CloudStoreCrmContractParamsVO;
import com.teldatro.cloud.VO.CloudStoreReviewStatusVO;
import com.teldatro.cloud.VO.GetDepartmentInfoVO;
import com.teldatro.cloud.VO.GetDeviceListVO;
import com.teldatro.cloud.VO.WanjiDeptCodeConfigVO;
import com.teldatro.cloud.VO.WatchPasswordListVO;
import com.teldatro.cloud.base.DeviceBaseResponse;
import com.teldatro.cloud.base.IdNumEntity;
import com.teldatro.cloud.base.WanjiResponse;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.Result;
import com.teldatro.cloud.common.ResultUtil;
import com.teldatro.cloud.common.ToolCommon;
import com.teldatro.cloud.dao.state.CloudDeviceIpcSignDao;
import com.teldatro.cloud.dao.state.CloudSearchDepartmentsDao;
import com.teldatro.cloud.dao.state.CloudStoreFundsDao;
import com.teldatro.cloud.dao.state.CloudStorePicDao;
import com.teldatro.cloud.dao.state.CloudYiBaoApplyDao;
import com.teldatro.cloud.dao.state.PlatformDepartmentsApprovalDao;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.CloudStoreFundsDO;
import com.teldatro.cloud.entity.CloudStorePicDO;
import com.teldatro.cloud.entity.CloudYiBaoApplyDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.entity.PlatformDepartmentApprovalDO;
import com.teldatro.cloud.enums.StoreOverallReviewStatusEnum;
import com.teldatro.cloud.enums.StorePicTypeEnum;
import com.teldatro.cloud.enums.StoreReviewStateEnum;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.mater.DeviceService;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.service.CloudStoreService;
import com.teldatro.cloud.service.ShopWebService;
import com.teldatro.cloud.utils.ShopWebCommon;
import com.teldatro.cloud.wanji.NewWanJiOrderForeignService;
import com.teldatro.cloud.watch.WatchForeignService;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShopWebServiceImpl implements ShopWebService {
    private static final Logger log = LoggerFactory.getLogger(ShopWebServiceImpl.class);

    @Autowired
    private ShopWebCommon shopWebCommon;

    @Autowired
    private CloudSearchDepartmentsDao cloudSearchDepartmentsDao;

    @Autowired
    private MasterStrokeService masterStrokeService;

    @Autowired
    private DeviceService deviceService;

    /**
     * Injected only when a matching bean exists; otherwise Spring leaves the field null.
     * getDeviceList uses it for the per-door QR configs.
     */
    @Autowired(required = false)
    private NewWanJiOrderForeignService newWanJiOrderForeignService;

    /**
     * Same optional injection; it supplies door password lists and password updates.
     */
    @Autowired(required = false)
    private WatchForeignService watchForeignService;

    @Autowired
    private CloudStoreService cloudStoreService;

    @Autowired
    private CloudStorePicDao cloudStorePicDao;

    @Autowired
    private CloudStoreFundsDao cloudStoreFundsDao;

    @Autowired
    private PlatformDepartmentsApprovalDao platformDepartmentsApprovalDao;

    @Autowired
    private CloudDeviceIpcSignDao cloudDeviceIpcSignDao;

    @Autowired
    private CloudYiBaoApplyDao cloudYiBaoApplyDao;

    /**
     * Looks up one store's info through ShopWebCommon with the caller's token. Code 1001 means no
     * store id, and 1002 means the context has no user or an empty token. getCrmContractParams
     * reuses this method, so it needs the same context.
     */
    @Override
    public Result<GetDepartmentInfoVO> getDepartmentInfo(Integer depId) {
        if (depId == null) return ResultUtil.error(1001, "门店信息丢失");

        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getToken()))
            return ResultUtil.error(1002, "token解析失败");

        GetDepartmentInfoVO result = shopWebCommon.getDepartmentInfo(userInfo.getToken(), depId);
        return ResultUtil.success(result);
    }

    /**
     * Saves the store profile, syncs its picture rows, optionally binds the bank card and then
     * files an approval. Checks run in order: request present, store id present, ID number
     * accepted by ToolCommon.isValidate18IdNo, review not in progress. The first failure returns
     * its code before anything is written.
     */
    @Override
    public Result editDepartmentInfo(EditDepartmentInfoBO request) {
        if (request == null) return ResultUtil.error(1001, "请求参数反序列化失败");
        if (request.getDepId() == null) return ResultUtil.error(1002, "缺少门店id");

        // 验证身份证号码是否正确
        if (!ToolCommon.isValidate18IdNo(request.getIdNo())) {
            log.error("门店信息编辑，证件号码不正确，{}", request.getIdNo());
            return ResultUtil.error(1003, "证件号码不正确");
        }

        // 获取审核状态，是否可以进行编辑门店信息
        Result<CloudStoreReviewStatusVO> reviewStatusResult = this.getReviewStatus(request.getDepId());
        CloudStoreReviewStatusVO reviewStatusVO = reviewStatusResult.getData();
        // The store is locked while its status is REVIEWING or TO_BE_APPLY; any other status,
        // including rejected or approved, allows editing.
        if (reviewStatusVO != null && (StoreReviewStateEnum.REVIEWING.getCode().equals(reviewStatusVO.getReviewStatus()) || StoreReviewStateEnum.TO_BE_APPLY.getCode().equals(reviewStatusVO.getReviewStatus()))) {
            return ResultUtil.error(1004, "正在审核中，无法修改门店信息");
        }

        // The user is needed further down only for createBy on new picture rows.
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        // The entity is built from the request rather than loaded. Defaults apply: null license
        // dates become empty strings, a null business type becomes 0, and the account opening
        // permit is always set to an empty string.
        CloudSearchDepartmentsDO params = new CloudSearchDepartmentsDO();
        params.setId(request.getDepId());
        params.setLicensePic(request.getLicensePic());
        params.setLicensePicStartDate(request.getLicensePicStartDate()==null?"":request.getLicensePicStartDate());
        params.setLicensePicEndDate(request.getLicensePicEndDate()==null?"":request.getLicensePicEndDate());
        params.setIdType(request.getIdType());
        params.setIdNo(request.getIdNo());
        params.setIdFrontPic(request.getIdFrontPic());
        params.setIdBackendPic(request.getIdBackendPic());
        params.setIdName(request.getIdName());
        params.setValidityStatus(request.getValidityStatus());
        params.setValidityStartDate(request.getValidityStartDate());
        params.setValidityEndDate(request.getValidityEndDate());
        params.setProvince(request.getProvince());
        params.setCity(request.getCity());
        params.setDistrict(request.getDistrict());
        params.setIdAddress(request.getIdAddress());
        params.setContactPhone(request.getContactPhone());
        params.setActualOperatorPic(request.getActualOperatorPic());
        // This is the active status for a new row; an existing row keeps its own row status and
        // create time below.
        params.setRowStatus(1);
        params.setUpdateTime(LocalDateTime.now());
        params.setBusinessCategory(request.getBusinessCategory());
        params.setLegalRepresentative(request.getLegalRepresentative());
        params.setUnifiedSocialCreditCode(request.getUnifiedSocialCreditCode());
        params.setLicenseName(request.getLicenseName());
        params.setBusinessType(request.getBusinessType()==null?0:request.getBusinessType());
        params.setStoreContactPhone(request.getStoreContactPhone());
        params.setAccountOpeningPermit("");
        // An existing row is updated by id; otherwise upsert writes it with the id taken from the
        // request.
        CloudSearchDepartmentsDO departmentsDO = cloudSearchDepartmentsDao.selectById(request.getDepId());
        if (departmentsDO != null) {
            params.setRowStatus(departmentsDO.getRowStatus());
            params.setCreateTime(departmentsDO.getCreateTime());
            cloudSearchDepartmentsDao.updateById(params);
        } else {
            cloudSearchDepartmentsDao.upsert(params);
        }

        // 更新门店图片
        if ((request.getStorePic() != null && !request.getStorePic().isEmpty()) || StringUtils.isNotEmpty(request.getDoorPic())
                || StringUtils.isNotEmpty(request.getCashPic()) || StringUtils.isNotEmpty(request.getShelvesPic())) {
            List<CloudStorePicDO> newPicList = new ArrayList<>();
            List<String> picList = request.getStorePic();
            List<CloudStorePicDO> cloudStorePicList = cloudStorePicDao.selectList(new LambdaQueryWrapper<CloudStorePicDO>()
                    .eq(CloudStorePicDO::getStoreId, request.getDepId())
                    .eq(CloudStorePicDO::getRowStatus, 1));
            // This is an effectively final copy for the lambda below, because picList is
            // reassigned to the new-URL subset later.
            List<String> finalPicList = picList;

            // Typed pictures are keyed by type code. Empty entries are dropped, so a type left
            // blank counts as not requested, and its stored row is deleted.
            Map<Integer, String> picTypeMap = new HashMap<>();
            picTypeMap.put(StorePicTypeEnum.DOOR_PIC.getCode(), request.getDoorPic());
            picTypeMap.put(StorePicTypeEnum.CASH_PIC.getCode(), request.getCashPic());
            picTypeMap.put(StorePicTypeEnum.SHELVES_PIC.getCode(), request.getShelvesPic());
            picTypeMap.values().removeIf(StringUtils::isEmpty);

            // 删除的图片ID
            List<Integer> deletePicIdList = cloudStorePicList.stream().filter(cloudStorePicDO -> {
                if (StorePicTypeEnum.DEFAULT_PIC.getCode().equals(cloudStorePicDO.getPicType())
                        && finalPicList != null && !finalPicList.isEmpty() && finalPicList.contains(cloudStorePicDO.getPicUrl())) {
                    return false;
                }
                if (picTypeMap.containsKey(cloudStorePicDO.getPicType()) && picTypeMap.get(cloudStorePicDO.getPicType()).equals(cloudStorePicDO.getPicUrl())) {
                    return false;
                }
                return true;
            }).map(IdNumEntity::getId).collect(Collectors.toList());

            Map<Integer, List<CloudStorePicDO>> groupPicMap = cloudStorePicList.stream().collect(Collectors.groupingBy(CloudStorePicDO::getPicType, Collectors.toList()));

            // Despite its name, this holds the stored default-type pictures. It is used only to
            // find which gallery URLs already exist.
            List<CloudStorePicDO> deletePicList = groupPicMap.getOrDefault(StorePicTypeEnum.DEFAULT_PIC.getCode(), new ArrayList<>());
            if (picList != null && !picList.isEmpty()) {
                Set<String> oldPicSet = deletePicList.stream().map(CloudStorePicDO::getPicUrl).collect(Collectors.toSet());
                // 新添加的图片
                picList = picList.stream().filter(item -> !oldPicSet.contains(item)).collect(Collectors.toList());

                for (String picUrl : picList) {
                    CloudStorePicDO cloudStorePicDO = new CloudStorePicDO();
                    cloudStorePicDO.setStoreId(request.getDepId());
                    cloudStorePicDO.setPicUrl(picUrl);
                    cloudStorePicDO.setRowStatus(1);
                    cloudStorePicDO.setCreateBy(userInfo.getUserData().getData().getUserName());
                    cloudStorePicDO.setPicType(StorePicTypeEnum.DEFAULT_PIC.getCode());
                    newPicList.add(cloudStorePicDO);
                }
            }

            // Each requested typed picture is inserted when no row of its type exists, or when
            // none of that type has the same URL. In the example, door y is inserted because only
            // x was stored.
            for (Map.Entry<Integer, String> entry : picTypeMap.entrySet()) {
                List<CloudStorePicDO> cloudStorePicDOList = groupPicMap.get(entry.getKey());
                if (cloudStorePicDOList == null || cloudStorePicDOList.isEmpty()) {
                    CloudStorePicDO cloudStorePicDO = new CloudStorePicDO();
                    cloudStorePicDO.setStoreId(request.getDepId());
                    cloudStorePicDO.setPicUrl(entry.getValue());
                    cloudStorePicDO.setRowStatus(1);
                    cloudStorePicDO.setCreateBy(userInfo.getUserData().getData().getUserName());
                    cloudStorePicDO.setPicType(entry.getKey());
                    newPicList.add(cloudStorePicDO);
                    continue;
                }
                Set<String> oldPicSet = cloudStorePicDOList.stream().map(CloudStorePicDO::getPicUrl).collect(Collectors.toSet());
                if (!oldPicSet.contains(entry.getValue())) {
                    CloudStorePicDO cloudStorePicDO = new CloudStorePicDO();
                    cloudStorePicDO.setStoreId(request.getDepId());
                    cloudStorePicDO.setPicUrl(entry.getValue());
                    cloudStorePicDO.setRowStatus(1);
                    cloudStorePicDO.setCreateBy(userInfo.getUserData().getData().getUserName());
                    cloudStorePicDO.setPicType(entry.getKey());
                    newPicList.add(cloudStorePicDO);
                }
            }

            // 删除无效门店图片
            if (!deletePicIdList.isEmpty()) {
                cloudStorePicDao.deleteUrlById(deletePicIdList);
            }

            // 插入新的图片
            if (!newPicList.isEmpty()) {
                cloudStorePicDao.batchInsert(newPicList);
            }
        }
        // 验证银行信息
        if (request.getStoreBank() != null) {
            CloudStoreBankVO cloudStoreBank = request.getStoreBank();
            cloudStoreBank.setStoreId(request.getDepId());
            Result result =  this.bindBankCard(cloudStoreBank);
            if (result.getCode() != ResultUtil.SUCCESS_CODE)
                return result;
            // bindBankCard may have submitted the review already
            reviewStatusVO = this.getReviewStatus(request.getDepId()).getData();
        }

        // 新增审批流提交信息
        if (reviewStatusVO == null || StoreReviewStateEnum.APPROVED.getCode().equals(reviewStatusVO.getReviewStatus()) || StoreReviewStateEnum.REJECTED.getCode().equals(reviewStatusVO.getReviewStatus()) || StoreReviewStateEnum.TO_BE_SUBMITTED.getCode().equals(reviewStatusVO.getReviewStatus())) {
            PlatformDepartmentApprovalDO approvalDO = new PlatformDepartmentApprovalDO();
            approvalDO.setDepId(request.getDepId());
            approvalDO.setApplicationApply(1);
            approvalDO.setApplicationStatus(1);
            approvalDO.setApprovalItem("商户提交");
            cloudStoreService.saveApproval(approvalDO);
        }

        return ResultUtil.success();
    }

    /**
     * Builds a store's device list and enriches it from three sources. A failed QR or password
     * lookup is only logged and leaves those fields unset, and the devices are still returned.
     */
    @Override
    public Result<List<GetDeviceListVO>> getDeviceList(Integer depId) {
        if (depId == null) return ResultUtil.error(1001, "门店信息丢失");

        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getToken()))
            return ResultUtil.error(1002, "token解析失败");

        List<GetDeviceListVO> result = shopWebCommon.getDeviceList(depId, userInfo.getUserData().getData().getId());


        // These are local sign rows for active type 21 devices in this store, matched to listed
        // devices by ToolCommon.getDeviceKey over mac and device id. When two rows share a key,
        // the first is kept.
        List<CloudDeviceIpcSignDO> ipcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getRowStatus, 1)
                .eq(CloudDeviceIpcSignDO::getStoreId, depId)
                .eq(CloudDeviceIpcSignDO::getDeviceType, 21));

        Map<String, CloudDeviceIpcSignDO> ipcSignMap = ipcSignList.stream().collect(Collectors.toMap(item -> ToolCommon.getDeviceKey(item.getMac(), item.getDeviceId()), item -> item, (k1, k2) -> k1));

        // 获取二维码信息
        WanjiResponse<List<WanjiDeptCodeConfigVO>> wanjiResponse = newWanJiOrderForeignService.queryDeptCodeConfigByDepId(userInfo.getToken(), depId);
        Map<Integer, List<WanjiDeptCodeConfigVO>> doorSeqMap = new HashMap<>();
        // Configs are grouped by door number, so one door can have both an entry QR and an exit
        // QR.
        if (wanjiResponse != null && !wanjiResponse.getIsError()) {
            doorSeqMap = wanjiResponse.getData().stream().collect(Collectors.groupingBy(WanjiDeptCodeConfigVO::getDoorSeq));
        }else {
            log.error("万集查询部门二维码失败");
        }

        // 获取门禁信息
        GetPasswordBO request = new GetPasswordBO();
        request.setDepId(depId);
        HttpResponseEntity<List<WatchPasswordListVO>> watchResponse = watchForeignService.getPasswordList(userInfo.getToken(), request);
        Map<Integer, WatchPasswordListVO> doorSeqPasswordMap = new HashMap<>();
        // Password entries are keyed by door number. toMap has no merge function here, so each
        // door number must appear once.
        if (watchResponse != null && !watchResponse.getIsError()) {
            doorSeqPasswordMap = watchResponse.getData().stream().collect(Collectors.toMap(WatchPasswordListVO::getDoorSeq, v -> v));
        }else {
            log.error("门店门禁密码查询失败");
        }

        // The iterator is only read and no device is removed. The continue below skips just the
        // rest of one device.
        for (Iterator<GetDeviceListVO> iterator = result.iterator(); iterator.hasNext(); ) {
            GetDeviceListVO item = iterator.next();
            String key = ToolCommon.getDeviceKey(item.getMac(), item.getId());
            // Type 21 devices take their three sign flags from the matching local row; devices
            // with no row keep what the remote list gave them.
            if (item.getDType().compareTo(21) == 0) {
                if (ipcSignMap.containsKey(key)) {
                    CloudDeviceIpcSignDO ipcSign = ipcSignMap.get(key);
                    item.setCashDeviceSign(ipcSign.getCashDeviceSign());
                    item.setMainDeviceSign(ipcSign.getMainDeviceSign());
                    item.setEnterDeviceSign(ipcSign.getEnterDeviceSign());
                }
            }
            // For type 302 devices, the index is shifted up by one to get the door number used by
            // both lookups, so index 0 reads door 1. editDeviceInfo applies the same shift when
            // writing.
            if (item.getDType().compareTo(302) == 0) {
                Integer doorSeq = item.getIndex();
                if (doorSeq == null) {
                    log.info("{}门禁没有门编号，不设置二维码信息", item.toString());
                    continue;
                }

                doorSeq += 1;
                List<WanjiDeptCodeConfigVO> doorCodeList = doorSeqMap.get(doorSeq);

                if (doorCodeList != null && !doorCodeList.isEmpty()) {
                    // Operate 0 fills the entry QR and operate 1 the exit QR, and other values are
                    // ignored. A later config with the same operate overwrites an earlier one.
                    for (WanjiDeptCodeConfigVO doorCode : doorCodeList) {
                        if (doorCode.getOperate() == 0) {
                            item.setInQR(doorCode.getQrCodeUrl());
                            item.setInQRStatus(1);
                            item.setInQRId(doorCode.getId());
                        }
                        if (doorCode.getOperate() == 1) {
                            item.setOutQR(doorCode.getQrCodeUrl());
                            item.setOutQRStatus(1);
                            item.setOutQRId(doorCode.getId());
                        }
                    }
                }

                WatchPasswordListVO model = doorSeqPasswordMap.get(doorSeq);
                if (model != null) {
                    item.setPassword(model.getDoorPwd());
                    item.setUnlockDuration(model.getUnlockDuration());
                    item.setDoorType(model.getDoorType());
                    item.setDoorLine(model.getDoorLine());
                }

            }

        }

        return ResultUtil.success(result);
    }

    /**
     * Applies up to four independent changes in a fixed order: rename, door settings, speaker
     * volume and pickup volume. A failing remote call returns its error at once, and changes
     * already sent by earlier steps are not undone here.
     */
    @Override
    public Result editDeviceInfo(EditDeviceInfoBO request) {
        if (request == null) return ResultUtil.error(1001, "请求参数反序列化失败");

        if (request.getDepId() == null) return ResultUtil.error(1006, "缺少门店信息");

        // The request is rejected as empty only when there is no rename id, no door field, and the
        // volume part is incomplete. Incomplete means no main device status id, neither voice
        // number, or neither volume. Example: only volume 30 and voiceNo 2, with no main device
        // status id, gives 1002.
        if (request.getId() == null && StringUtils.isEmpty(request.getPassword()) && request.getUnlockDuration() == null && request.getDoorType() == null && request.getDoorLine() == null && (request.getMainDeviceStatusId() == null || (request.getVoiceNo() == null && StringUtils.isEmpty(request.getPickupVoiceNo())) || (request.getVolume() == null && request.getEchoVolume() == null)))
            return ResultUtil.error(1002, "缺少设备信息");

        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getToken()))
            return ResultUtil.error(1004, "token解析失败");

        // 设备名称重命名
        if (request.getId() != null) {
            if (StringUtils.isEmpty(request.getName())) return ResultUtil.error(1003, "缺少设备名");
            UpdateDeviceNameFeignMo params = new UpdateDeviceNameFeignMo();
            params.setUserId(userInfo.getUserData().getData().getId());
            params.setDeviceName(request.getName());
            params.setDeviceStatusId(request.getId());
            HttpResponseEntity<String> res = deviceService.updateDeviceName(params);
            // Failure means a missing response or a non-zero code; the remote message is passed on
            // when present.
            if (res == null || res.getCode()!=0) return ResultUtil.error(1005, res!=null&&!StringUtils.isEmpty(res.getMessage())?res.getMessage():"设备信息修改失败");
        }

        // 门禁密码修改
        if ((StringUtils.isNotEmpty(request.getPassword()) || request.getUnlockDuration()!=null || request.getDoorType()!=null || request.getDoorLine()!=null) && request.getDoorSeq()!=null) {
            UpdatePasswordBO param = new UpdatePasswordBO();
            param.setDepId(request.getDepId());
            // Password and unlock duration are sent only when given, while door type and door line
            // are sent even when null.
            if (StringUtils.isNotEmpty(request.getPassword())) param.setPwd(request.getPassword());
            if (request.getUnlockDuration() != null) param.setUnlockDuration(request.getUnlockDuration());
            // This is the same +1 shift getDeviceList uses when reading, so door index 0 updates
            // door 1.
            param.setDoorSeq(request.getDoorSeq()+1);
            param.setDoorType(request.getDoorType());
            param.setDoorLine(request.getDoorLine());
            HttpResponseEntity pRes = watchForeignService.updatePassword(userInfo.getToken(), param);
            if (pRes == null || pRes.getCode()!=0) return ResultUtil.error(1007, pRes!=null&&!StringUtils.isEmpty(pRes.getMessage())?pRes.getMessage():"门禁密码和落锁时间修改失败");
        }

        // 音响调整音量
        if (request.getVolume() != null && request.getVoiceNo() != null) {
            SetAudioVolumeFeignBO param = new SetAudioVolumeFeignBO();
            param.setMainDeviceStatusId(request.getMainDeviceStatusId());
            param.setCard(request.getVoiceNo());
            param.setAoVolume(request.getVolume());
            param.setUserId(userInfo.getUserData().getData().getId());
            HttpResponseEntity<DeviceBaseResponse> voiceRes = deviceService.setAudioVolume(param);
            if (voiceRes == null || voiceRes.getCode()!=0 || voiceRes.getData()==null || !voiceRes.getData().getStatus().equals("comm_success")) {
                log.error("声卡{}调节音量{}失败:{}", request.getVoiceNo(), request.getVolume(), voiceRes!=null&&voiceRes.getData()!=null?voiceRes.getData().getMsg():null);
                return ResultUtil.error(1008, voiceRes!=null&&voiceRes.getData()!=null&&StringUtils.isNotEmpty(voiceRes.getData().getMsg())? voiceRes.getData().getMsg() : "音响音量设置异常");
            }
        }

        // 拾音器调节音量
        if ((request.getVolume() != null || request.getEchoVolume() != null) && StringUtils.isNotEmpty(request.getPickupVoiceNo())) {
            Map<Integer, Integer> voiceNoMap = new HashMap<>();
            if (request.getVolume() != null) voiceNoMap.put(0, request.getVolume());
            if (request.getEchoVolume() != null) voiceNoMap.put(1, request.getEchoVolume());

            // Current output volumes of type 304 devices are read so each card's call carries its
            // present output volume alongside the new input volume. A later device with the same
            // voice number overwrites an earlier one.
            List<GetDeviceListVO> deviceList = shopWebCommon.getDeviceList(request.getDepId(), userInfo.getUserData().getData().getId());
            Map<Integer, Integer> aoVolumeMap = new HashMap<>();
            deviceList = deviceList.stream().filter(item -> item.getDType() == 304).collect(Collectors.toList());
            for (GetDeviceListVO item : deviceList) {
                aoVolumeMap.put(item.getVoiceNo(), item.getVolume());
            }

            // Example: volume 30, echoVolume 10, and one type 304 device with voice number 0 at
            // volume 50. Card 0 gets input 30 and output 50; card 1 gets input 10 and no output
            // value.
            for (Map.Entry<Integer,Integer> voiceNo : voiceNoMap.entrySet()) {
                SetAudioVolumeFeignBO param = new SetAudioVolumeFeignBO();
                param.setMainDeviceStatusId(request.getMainDeviceStatusId());
                param.setCard(voiceNo.getKey());
                param.setAiVolume(voiceNo.getValue());
                if (aoVolumeMap.containsKey(param.getCard()))
                    param.setAoVolume(aoVolumeMap.get(param.getCard()));
                param.setUserId(userInfo.getUserData().getData().getId());
                HttpResponseEntity<DeviceBaseResponse> voiceRes = deviceService.setAudioVolume(param);
                if (voiceRes == null || voiceRes.getCode()!=0 || voiceRes.getData()==null || !voiceRes.getData().getStatus().equals("comm_success")) {
                    log.error("拾音器{}调节音量{}失败:{}", voiceNo, request.getVolume(), voiceRes!=null&&voiceRes.getData()!=null?voiceRes.getData().getMsg():null);
                    return ResultUtil.error(1008, voiceRes!=null&&voiceRes.getData()!=null&&StringUtils.isNotEmpty(voiceRes.getData().getMsg())?voiceRes.getData().getMsg() : "拾音器音量设置异常");
                }
            }
        }

        return ResultUtil.success();
    }

    /**
     * Forwards the request to masterStrokeService.outLineDevice with the caller's token. Both a
     * missing token and a failed call return 1001, the latter with the remote message when it has
     * one.
     */
    @Override
    public Result outLineDevice(OutLineDeviceBo deviceRequest) {
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) return ResultUtil.error(1001, "token解析失败");

        HttpResponseEntity<String> result = masterStrokeService.outLineDevice(userInfo.getToken(), deviceRequest);
        if (result==null || result.getCode() != 0) {
            String msg = "设备退网失败";
            if (result!=null && StringUtils.isNotEmpty(result.getMessage())) msg = result.getMessage();
            return ResultUtil.error(1001, msg);
        }
        return ResultUtil.success();
    }

    /**
     * Saves the store's bank account behind the same review lock as editDepartmentInfo, then may
     * file an approval. An empty card type defaults to "DC", and any other type is refused with
     * 1004. Bank name, account number and holder name are required.
     */
    @Override
    public Result bindBankCard(CloudStoreBankVO request) {
        if (request.getStoreId() == null) return ResultUtil.error(1001, "指定门店");
        if (StringUtils.isEmpty(request.getCardType())) request.setCardType("DC");
        if (!"DC".equals(request.getCardType())) return ResultUtil.error(1004, "请绑定储蓄卡");

        // 获取审核状态，是否可以进行编辑门店信息
        Result<CloudStoreReviewStatusVO> reviewStatusResult = this.getReviewStatus(request.getStoreId());
        CloudStoreReviewStatusVO reviewStatusVO = reviewStatusResult.getData();
        if (reviewStatusVO != null && (StoreReviewStateEnum.REVIEWING.getCode().equals(reviewStatusVO.getReviewStatus()) || StoreReviewStateEnum.TO_BE_APPLY.getCode().equals(reviewStatusVO.getReviewStatus()))) {
            return ResultUtil.error(1004, "正在审核中，无法修改门店信息");
        }

        // At most one active funds row per store is expected; it decides between insert and update
        // by id.
        CloudStoreFundsDO cloudStoreFunds = cloudStoreFundsDao.selectOne(new LambdaQueryWrapper<CloudStoreFundsDO>()
                .eq(CloudStoreFundsDO::getStoreId, request.getStoreId())
                .eq(CloudStoreFundsDO::getRowStatus, 1));

        if (StringUtils.isEmpty(request.getBankName()) || StringUtils.isEmpty(request.getBankAccountNo()) || StringUtils.isEmpty(request.getUserName())) return ResultUtil.error(1003, "完善银行信息");

        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        CloudStoreFundsDO cloudStoreFundsDO = new CloudStoreFundsDO();
        cloudStoreFundsDO.setStoreId(request.getStoreId());
        cloudStoreFundsDO.setBindWay(1);
        cloudStoreFundsDO.setBindGroupName(request.getBankName());
        cloudStoreFundsDO.setBindAccountNo(request.getBankAccountNo());
        cloudStoreFundsDO.setBindAccountType(request.getCardType());
        cloudStoreFundsDO.setBindUserName(request.getUserName());
        cloudStoreFundsDO.setBindUserPhone(request.getUserPhone());
        cloudStoreFundsDO.setRowStatus(1);
        cloudStoreFundsDO.setBankFrontPic(request.getBankFrontPic());
        cloudStoreFundsDO.setBankBackendPic(request.getBankBackendPic());
        // A null type becomes 0, and a null bank number or permit picture becomes an empty string.
        // Bind way is always 1.
        cloudStoreFundsDO.setType(request.getType()==null?0:request.getType());
        cloudStoreFundsDO.setBankNo(request.getBankNo()==null?"":request.getBankNo());
        cloudStoreFundsDO.setAccountOpeningPermitPic(request.getAccountOpeningPermitPic()==null?"":request.getAccountOpeningPermitPic());
        // A new row records the user as creator and an existing one as updater, so the user must
        // be in the request context here.
        if (cloudStoreFunds == null) {
            cloudStoreFundsDO.setCreateBy(userInfo.getUserData().getData().getUserName());
            cloudStoreFundsDao.insert(cloudStoreFundsDO);
        } else {
            cloudStoreFundsDO.setId(cloudStoreFunds.getId());
            cloudStoreFundsDO.setUpdateBy(userInfo.getUserData().getData().getUserName());
            cloudStoreFundsDao.updateById(cloudStoreFundsDO);
        }
        // 新增审批流提交信息
        if (reviewStatusVO == null || StoreReviewStateEnum.APPROVED.getCode().equals(reviewStatusVO.getReviewStatus()) || StoreReviewStateEnum.REJECTED.getCode().equals(reviewStatusVO.getReviewStatus()) || StoreReviewStateEnum.TO_BE_SUBMITTED.getCode().equals(reviewStatusVO.getReviewStatus())) {
            PlatformDepartmentApprovalDO approvalDO = new PlatformDepartmentApprovalDO();
            approvalDO.setDepId(request.getStoreId());
            approvalDO.setApplicationApply(1);
            approvalDO.setApplicationStatus(1);
            approvalDO.setApprovalItem("商户提交");
            cloudStoreService.saveApproval(approvalDO);
        }
        return ResultUtil.success();
    }

    /**
     * Derives a display status from the department's application status, then attaches the review
     * stage, any rejection details and an overall status. It always returns success, so callers
     * read the data without checking the code.
     */
    @Override
    public Result<CloudStoreReviewStatusVO> getReviewStatus(Integer depId)  {
        CloudStoreReviewStatusVO reviewStatusVO = new CloudStoreReviewStatusVO(depId);

        // 获取最新的审核状态
        CloudSearchDepartmentsDO cloudSearchDepartmentsDO = cloudSearchDepartmentsDao.selectOne(new LambdaQueryWrapper<CloudSearchDepartmentsDO>()
                .eq(CloudSearchDepartmentsDO::getId, depId));
        // A missing department row or status reads as to-be-submitted, and a stored TO_BE_APPLY is
        // reported as REVIEWING.
        if (cloudSearchDepartmentsDO == null || cloudSearchDepartmentsDO.getApplicationStatus() == null) {
            reviewStatusVO.setReviewStatus(StoreReviewStateEnum.TO_BE_SUBMITTED.getCode());
            reviewStatusVO.setReviewStatusName(StoreReviewStateEnum.TO_BE_SUBMITTED.getName());
        } else if (cloudSearchDepartmentsDO.getApplicationStatus().equals(StoreReviewStateEnum.TO_BE_APPLY.getCode())) {
            reviewStatusVO.setReviewStatus(StoreReviewStateEnum.REVIEWING.getCode());
            reviewStatusVO.setReviewStatusName(StoreReviewStateEnum.REVIEWING.getName());
        } else {
            reviewStatusVO.setReviewStatus(cloudSearchDepartmentsDO.getApplicationStatus());
            reviewStatusVO.setReviewStatusName(StoreReviewStateEnum.getName(cloudSearchDepartmentsDO.getApplicationStatus()));
        }

        // 对应审核步骤的状态
        if (reviewStatusVO.getReviewStatus() <= StoreReviewStateEnum.REJECTED.getCode()) {
            reviewStatusVO.setReviewStageName("平台初审");
            if (reviewStatusVO.getReviewStatus().equals(StoreReviewStateEnum.REJECTED.getCode()))
                this.getCloudFirstReview(depId, reviewStatusVO);
        } else {
            reviewStatusVO.setReviewStageName("支付平台二审");
            if (reviewStatusVO.getReviewStatus().equals(StoreReviewStateEnum.YIBAO_REJECTED.getCode()) || reviewStatusVO.getReviewStatus().equals(StoreReviewStateEnum.YIBAO_FAIL.getCode()))
                this.getYiBaoSecondReview(depId, reviewStatusVO);
        }

        // 获取整体审核状态
        StoreOverallReviewStatusEnum overallReview = StoreOverallReviewStatusEnum.getOverallReview(reviewStatusVO.getReviewStatus());
        if (overallReview != null) {
            reviewStatusVO.setReviewStatusOverall(overallReview.getCode());
            reviewStatusVO.setReviewStatusNameOverall(overallReview.getName());
        }
        return ResultUtil.success(reviewStatusVO);
    }

    /**
     * Fills review time, submit time and audit opinion from the store's newest YiBao apply row by
     * created time; with no rows, the status is returned unchanged. The formatter is local to each
     * call.
     */
    private CloudStoreReviewStatusVO getYiBaoSecondReview(Integer depId, CloudStoreReviewStatusVO reviewStatus) {
        List<CloudYiBaoApplyDO> cloudYiBaoApplyList = cloudYiBaoApplyDao.selectList(new LambdaQueryWrapper<CloudYiBaoApplyDO>()
                .eq(CloudYiBaoApplyDO::getStoreId, depId)
                .orderByDesc(CloudYiBaoApplyDO::getCreatedTime));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (cloudYiBaoApplyList != null && !cloudYiBaoApplyList.isEmpty()) {
            CloudYiBaoApplyDO cloudYiBaoApplyDO = cloudYiBaoApplyList.get(0);
            reviewStatus.setReviewTime(sdf.format(cloudYiBaoApplyDO.getUpdatedTime()));
            reviewStatus.setReportOpinion(cloudYiBaoApplyDO.getAuditOpinion());
            reviewStatus.setSubmitTime(sdf.format(cloudYiBaoApplyDO.getCreatedTime()));
        }
        return reviewStatus;
    }

    /**
     * Fills reviewer, review time and opinion from the newest approval row. The submit time comes
     * from the newest row whose status equals TO_BE_APPLY's code, falling back to the oldest row.
     * Example: rows newest first [r3, r2, r1] where only r2 matches give r2's time; if none
     * matches, r1's time is used.
     */
    public CloudStoreReviewStatusVO getCloudFirstReview(Integer depId, CloudStoreReviewStatusVO reviewStatus) {

        List<PlatformDepartmentApprovalDO> approvalList = platformDepartmentsApprovalDao.selectList(new LambdaQueryWrapper<PlatformDepartmentApprovalDO>()
                .eq(PlatformDepartmentApprovalDO::getDepId, depId)
                .orderByDesc(PlatformDepartmentApprovalDO::getCreateTime));
        if (approvalList != null && !approvalList.isEmpty()) {

            PlatformDepartmentApprovalDO newApproval = approvalList.get(0);
            reviewStatus.setReviewTime(newApproval.getCreateTime());
            reviewStatus.setReviewerName(newApproval.getUserName());
            reviewStatus.setReportOpinion(newApproval.getApprovalDescribe());
            // 提交时间取最近一次商户提交
            reviewStatus.setSubmitTime(approvalList.stream().filter(item -> StoreReviewStateEnum.TO_BE_APPLY.getCode().equals(item.getApplicationStatus()))
                    .findFirst().orElse(approvalList.get(approvalList.size()-1)).getCreateTime());
        }
        return reviewStatus;
    }

    /**
     * Returns contract data only for an approved store; otherwise it throws CloudWatchException.
     * Store details come from getDepartmentInfo, so they need a user token in the request context.
     * When that result has no data, only the store id is set.
     */
    @Override
    public CloudStoreCrmContractParamsVO getCrmContractParams(Integer depId) {
        Result<CloudStoreReviewStatusVO> result = this.getReviewStatus(depId);
        CloudStoreReviewStatusVO reviewStatus = result.getData();
        if (reviewStatus != null && StoreReviewStateEnum.APPROVED.getCode().equals(reviewStatus.getReviewStatus())) {
            CloudStoreCrmContractParamsVO contractParams = new CloudStoreCrmContractParamsVO();
            Result<GetDepartmentInfoVO> getDepartmentInfo = this.getDepartmentInfo(depId);
            GetDepartmentInfoVO departmentInfo = getDepartmentInfo.getData();

            contractParams.setStoreId(depId);
            if (departmentInfo != null) {
                contractParams.setSignName(departmentInfo.getCompanyName());
                contractParams.setSignPhone(departmentInfo.getContactPhone());
                contractParams.setCreditCode(departmentInfo.getUnifiedSocialCreditCode());
                contractParams.setOperator(departmentInfo.getLegalRepresentative());
            }
            return contractParams;
        }
        throw new CloudWatchException("企业信息需要审核通过");
    }


}
