/*
 * Runs the cloud watch (unattended store guarding) lifecycle for one store: pre-start checks,
 * start, end, and status queries. Each public entry point takes a storeId, or a shopId that
 * translateShopId resolves through the master service within the caller's group. The caller comes
 * from the RequestContext value "threadUserInfo". Starting checks that the store has no active
 * record (status 0), then switches the master status, derives per-door settings from the door
 * password list, notifies the devices and publishes an "open" message. Only after that does it
 * persist the session, attachments, history and event rows. Ending mirrors this with "close",
 * closes the record with status 1 and may send a report message. startCheckCloudWatch runs the
 * store, staff and device checks before it delegates to startCloudWatch.
 */
package com.teldatro.cloud.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Sequence;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.teldatro.cloud.BO.DepartmentPojo;
import com.teldatro.cloud.BO.GetPasswordBO;
import com.teldatro.cloud.DTO.CloudStateMessageDTO;
import com.teldatro.cloud.DTO.DutyOnlineDTO;
import com.teldatro.cloud.DTO.GetDepartmentInfoDTO;
import com.teldatro.cloud.DTO.SetCloudGuardStateQuery;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.VO.CloudCheckGroupStateVO;
import com.teldatro.cloud.VO.CloudCheckStateVO;
import com.teldatro.cloud.VO.CloudDeviceGroupListVO;
import com.teldatro.cloud.VO.CloudOperateStateVO;
import com.teldatro.cloud.VO.CloudStateVO;
import com.teldatro.cloud.VO.GetDepartmentInfoVO;
import com.teldatro.cloud.VO.GetDeviceListVO;
import com.teldatro.cloud.VO.WatchPasswordListVO;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.Result;
import com.teldatro.cloud.common.TimeService;
import com.teldatro.cloud.dao.state.CloudClientEventDao;
import com.teldatro.cloud.dao.state.CloudClientOssDao;
import com.teldatro.cloud.dao.state.CloudClientStoreDao;
import com.teldatro.cloud.dao.state.CloudClientStoreHistoryDao;
import com.teldatro.cloud.dao.state.CloudStoreSettingsDao;
import com.teldatro.cloud.entity.CloudClientEventDO;
import com.teldatro.cloud.entity.CloudClientOssDO;
import com.teldatro.cloud.entity.CloudClientStoreDO;
import com.teldatro.cloud.entity.CloudClientStoreHistoryDO;
import com.teldatro.cloud.entity.CloudStoreSettingsDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.enums.CloudStoreStateEnum;
import com.teldatro.cloud.enums.CloudWatchMessageEnum;
import com.teldatro.cloud.enums.EventMsgEnum;
import com.teldatro.cloud.exception.CloudWatchErrorCode;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.message.MessageRequestUtils;
import com.teldatro.cloud.query.CloudStateStartQuery;
import com.teldatro.cloud.query.DutyDepartmentQuery;
import com.teldatro.cloud.query.WatchPlayAudioQuery;
import com.teldatro.cloud.service.CloudDeviceService;
import com.teldatro.cloud.service.CloudStateService;
import com.teldatro.cloud.service.ShopWebService;
import com.teldatro.cloud.task.NoticeKafkaProducer;
import com.teldatro.cloud.utils.ShopWebCommon;
import com.teldatro.cloud.wanji.WanJiForeignService;
import com.teldatro.cloud.watch.WatchForeignService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton service with no mutable fields of its own; all per-call data comes from
 * arguments, the DAOs, remote services and the request-scoped user.
 */
@Service
public class CloudStateServiceImpl implements CloudStateService {

    private static final Logger log = LoggerFactory.getLogger(CloudStateServiceImpl.class);

    /**
     * Session table: one row per watch session; this class writes status 0 while a session runs
     * and 1 once it has ended.
     */
    @Autowired
    private CloudClientStoreDao cloudClientStoreDao;

    /**
     * Attachment rows, each linking a session id to one file URL, written in one batch when a
     * session starts.
     */
    @Autowired
    private CloudClientOssDao cloudClientOssDao;

    /**
     * History rows, one per start and one per end, recording who switched the store and to which
     * state code.
     */
    @Autowired
    private CloudClientStoreHistoryDao historyDao;

    @Autowired
    private WanJiForeignService foreignService;
    /**
     * Master service: switches the store's duty-guard status, resolves a shopId to a department,
     * and returns department info that carries the service permission flag.
     */
    @Autowired
    private MasterStrokeService masterStrokeService;
    /**
     * Watch service: door password list, device guard open/close, online staff check and audio
     * playback.
     */
    @Autowired
    private WatchForeignService watchForeignService;
    /**
     * Event table, one row per start or end event, with the store name as content.
     */
    @Autowired
    private CloudClientEventDao cloudClientEventDao;
    /**
     * Supplies department info (name, group, owner, ID number, licence picture) and the raw device
     * list.
     */
    @Autowired
    private ShopWebService shopWebService;
    @Autowired
    private ShopWebCommon shopWebCommon;
    @Autowired
    private MessageRequestUtils messageRequestUtils;
    /**
     * send returns a boolean; start and end treat false as failure.
     */
    @Autowired
    private NoticeKafkaProducer noticeKafkaProducer;
    /**
     * Returns devices grouped by name, each with an online flag; used by checkCloudDevice.
     */
    @Autowired
    private CloudDeviceService cloudDeviceService;
    /**
     * Per-store settings; a doorCheckStatus of 0 makes checkCloudStore skip the door binding
     * check.
     */
    @Autowired
    private CloudStoreSettingsDao cloudStoreSettingsDao;
    /**
     * 开始云值守
     *
     * @param stateStartQuery
     * @return
     */
    @Override
    public CloudStateVO startCloudWatch(CloudStateStartQuery stateStartQuery) {
        // At least one identifier is required; when both are given, storeId wins and shopId is
        // ignored.
        if (StringUtils.isEmpty(stateStartQuery.getStoreId()) && StringUtils.isEmpty(stateStartQuery.getShopId())) {
            log.error("指定门店id");
            throw new CloudWatchException(CloudWatchErrorCode.STORE_ID_NOT_EXIST);
        }
        // The request-scoped user supplies the group for shopId translation, and the user id and
        // name written to the session, history and event rows.
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        // The resolved id is written back into the query, so every later step reads getStoreId().
        // When startCheckCloudWatch has already resolved it, this branch is skipped.
        if (StringUtils.isEmpty(stateStartQuery.getStoreId()) && StringUtils.isNotEmpty(stateStartQuery.getShopId())) {
            Integer storeId = translateShopId(stateStartQuery.getShopId(), threadUserDTO);
            stateStartQuery.setStoreId(String.valueOf(storeId));
        }
        // The success VO is built up front but returned only after every step succeeds; it
        // receives the new session id after the insert.
        CloudStateVO cloudStateVO = CloudStateVO.initSuccess();
        // 当前门店是否已有进行中的云值守任务
        CloudClientStoreDO cloudClientStoreDO = cloudClientStoreDao.
                selectOne(new LambdaQueryWrapper<CloudClientStoreDO>()
                        .eq(CloudClientStoreDO::getStatus, 0)
                        .eq(CloudClientStoreDO::getStoreId, stateStartQuery.getStoreId()));
        // An active row (status 0) for this store blocks a second start. This is the only guard
        // against parallel sessions for the same store.
        if (cloudClientStoreDO != null) {
            log.warn("门店{}已经开启云值守了", stateStartQuery.getStoreId());
            throw new CloudWatchException(CloudWatchErrorCode.CURRENT_STORE_REPEAT_CLOUD_WATCH_ERROR);
        }
        // 向主线调用开始云值守
        HttpResponseEntity<String> masterResult = masterStrokeService.switchDutyGuardStatus(stateStartQuery.getStoreId(),
                String.valueOf(CloudStoreStateEnum.STORE_WATCH_STATE.getCode()));
        // The master is switched first. Nothing else has changed yet, so a failure here just
        // throws.
        if (masterResult.getIsError()) {
            log.error("{}调用主线接口失败, result:{}", stateStartQuery.getStoreId(), masterResult.toString());
            throw new CloudWatchException(CloudWatchErrorCode.MASTER_CLOUD_WATCH_STATE_FAIL);
        }
        // 查询门禁通道信息
        GetPasswordBO request = new GetPasswordBO();
        // Integer.valueOf throws NumberFormatException when storeId is not numeric.
        request.setDepId(Integer.valueOf(stateStartQuery.getStoreId()));
        HttpResponseEntity<List<WatchPasswordListVO>> watchResponse =
                watchForeignService.getPasswordList(null, request);
        // 两个门禁默认值为0
        List<Integer> doorTypes = new ArrayList<>(Arrays.asList(0, 0));
        // When the password list call fails, both doors keep 0 and the start carries on.
        if (!watchResponse.getIsError()) {
            List<WatchPasswordListVO> watchPasswordList = watchResponse.getData();
            for (WatchPasswordListVO watchPasswordListVO : watchPasswordList) {
                Integer doorSeq = watchPasswordListVO.getDoorSeq();
                Integer doorType = watchPasswordListVO.getDoorType();
                Integer doorLine = watchPasswordListVO.getDoorLine();
                // This skip also keeps the index inside the two-slot list.
                if (doorSeq == null || (doorSeq != 1 && doorSeq != 2)) {
                    continue; // 忽略无效数据
                }
                int index = doorSeq - 1; // 1号门禁为索引0，2号门禁为索引1
                // 设定门禁状态逻辑
                if (doorType != null && doorType == 1) { // 门禁类型为1时分析行号
                    if (doorLine != null) {
                        if (doorLine == 2) {
                            doorTypes.set(index, 3); // 行号2 -> 设为3
                        } else if (doorLine == 4) {
                            doorTypes.set(index, 0); // 行号4 -> 设为0
                        } else if (doorLine == 5) {
                            doorTypes.set(index, 2); // 行号5 -> 设为2
                        }
                    }
                } else if (doorType != null && doorType == 2) {
                    // doorType == 2 -> 对应的 doorTypes 设置为 1
                    doorTypes.set(index, 1);
                }
            }
        }
        // 调用设备通知接口
        SetCloudGuardStateQuery query = new SetCloudGuardStateQuery("open", Integer.valueOf(stateStartQuery.getStoreId()), doorTypes);
        // The device call runs only after the master switch has succeeded, so its failure branch
        // must undo that switch.
        HttpResponseEntity responseEntity = watchForeignService.setCloudGuardState(query);
        // Compensation reverts the master to the open state. The result of that revert call is not
        // checked before the exception is thrown.
        if (responseEntity.getIsError()) {
            log.error("{}调用设备通知接口失败, result:{}", stateStartQuery.getStoreId(), responseEntity.toString());
            // 没有云值守任务，主线恢复为营业状态
            masterStrokeService.switchDutyGuardStatus(stateStartQuery.getStoreId(), String.valueOf(CloudStoreStateEnum.STORE_OPEN_STATE.getCode()));
            throw new CloudWatchException(CloudWatchErrorCode.DEVICE_CLOUD_WATCH_STATE_FAIL);
        }
        CloudStateMessageDTO cloudStateMessageDTO = new CloudStateMessageDTO(Integer.valueOf(stateStartQuery.getStoreId()), "open");
        boolean result = noticeKafkaProducer.send(cloudStateMessageDTO);
        // At this point both the master and the devices have been switched, so both are reverted.
        // The devices get "close" with the same doorTypes. Neither revert result is checked.
        if (!result) {
            log.error("kafka通知{}值守端通知接口失败", stateStartQuery.getStoreId());
            // 没有云值守任务，主线和设备恢复为营业状态
            masterStrokeService.switchDutyGuardStatus(stateStartQuery.getStoreId(), String.valueOf(CloudStoreStateEnum.STORE_OPEN_STATE.getCode()));
            watchForeignService.setCloudGuardState(new SetCloudGuardStateQuery("close", Integer.valueOf(stateStartQuery.getStoreId()), doorTypes));
            throw new CloudWatchException(CloudWatchErrorCode.WATCH_KAKFA_ERROR);
        }
        // 获取门店信息
        Result<GetDepartmentInfoVO> departmentInfoVOResult = shopWebService.getDepartmentInfo(Integer.valueOf(stateStartQuery.getStoreId()));
        // The data may be null; enterprise id, service flag and store name are set only when it is
        // present.
        GetDepartmentInfoVO departmentInfoVO = departmentInfoVOResult.getData();
        CloudClientStoreDO storeDO = new CloudClientStoreDO();
        storeDO.setStoreId(stateStartQuery.getStoreId());
        storeDO.setUserId(String.valueOf(threadUserDTO.getUserData().getData().getId()));
        // Status 0 marks the session active. The lookups in startCloudWatch, endCloudWatch and
        // getStoreCloudState filter on this value.
        storeDO.setStatus(0);
        storeDO.setStartTime(TimeService.getTime());
        storeDO.setRemark(stateStartQuery.getRemark());
        if (departmentInfoVO != null) {
            storeDO.setEnterpriseId(departmentInfoVO.getGroupId());
            storeDO.setDutyGuardServiceOn(departmentInfoVO.getDutyGuardServiceOn());
        }
        // The session id returned to the caller and linked from the attachment and history rows is
        // read from this entity after the insert.
        this.cloudClientStoreDao.insert(storeDO);
        // 返回云值守任务ID
        cloudStateVO.setCloudId(storeDO.getId());
        // 批量保存文件信息
        if (StringUtils.isNotEmpty(storeDO.getId()) && stateStartQuery.getFile() != null && !stateStartQuery.getFile().isEmpty()) {
            List<CloudClientOssDO> picList = new ArrayList<>();
            // MyBatis-Plus Sequence generates snowflake-style long ids. Each attachment row gets
            // its own id, stored as a string.
            Sequence sequence = new Sequence(null);
            for (String fileUrl : stateStartQuery.getFile()) {
                CloudClientOssDO cloudClientOssDO = new CloudClientOssDO(storeDO.getId(), fileUrl);
                cloudClientOssDO.setId(String.valueOf(sequence.nextId()));
                picList.add(cloudClientOssDO);
            }
            // All attachment rows go in a single batch insert.
            cloudClientOssDao.batchInsert(picList);
        }
        // 插入一条记录到历史表中
        try {
            CloudClientStoreHistoryDO historyDO = new CloudClientStoreHistoryDO();
            historyDO.setCloudClientStoreId(storeDO.getId());
            // The history operation type uses the same state code that was sent to the master at
            // the start of this method.
            historyDO.setOperateType(CloudStoreStateEnum.STORE_WATCH_STATE.getCode());
            historyDO.setOperateTime(TimeService.getTime());
            historyDO.setUserName(threadUserDTO.getUserData().getData().getUserName());
            historyDO.setUserId(storeDO.getUserId());
            historyDO.setStoreId(storeDO.getStoreId());
            historyDO.setStoreName(departmentInfoVO != null ? departmentInfoVO.getDepartmentName() : null);
            historyDao.insert(historyDO);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A second department lookup supplies the store name for the event row.
        Result<GetDepartmentInfoVO> getDepartmentInfo = shopWebService.getDepartmentInfo(Integer.valueOf(stateStartQuery.getStoreId()));
        GetDepartmentInfoVO departmentInfo = getDepartmentInfo.getData();
        // 插入事件表记录
        CloudClientEventDO eventDO = new CloudClientEventDO();
        eventDO.setStoreId(Integer.valueOf(stateStartQuery.getStoreId()));
        eventDO.setUserId(threadUserDTO.getUserData().getData().getId());
        eventDO.setEventType(EventMsgEnum.START_CLOUD_WATCH_EVENT.getType());
        // Events written by this class always use source 2.
        eventDO.setSource(2);
        eventDO.setEventTime(new Date());
        eventDO.setEventContent(departmentInfo != null ? departmentInfo.getDepartmentName() : null);
        cloudClientEventDao.insert(eventDO);
        return cloudStateVO;
    }

    /**
     * Resolves a shopId to a department id within the caller's group. The user, its user data and
     * the inner data must all be present, or CLIENT_INFO_NOT is thrown. A null or error response
     * from the master throws STORE_QUERY_FALSE. Otherwise the method returns the department id
     * from the response data.
     */
    private Integer translateShopId(String shopId, ThreadUserDTO threadUserDTO) {
        if (threadUserDTO == null || threadUserDTO.getUserData() == null || threadUserDTO.getUserData().getData() == null) {
            log.error("用户信息缺失");
            throw new CloudWatchException(CloudWatchErrorCode.CLIENT_INFO_NOT);
        }
        Integer groupId = threadUserDTO.getUserData().getData().getGroupId();
        HttpResponseEntity<DepartmentPojo> responseEntity = masterStrokeService.getDepartmentByShopId(groupId, shopId);
        if (responseEntity == null || responseEntity.getIsError()) {
            log.error("shopId:{} 和 groupId:{}查询门店信息失败：{}", shopId, groupId, responseEntity);
            throw new CloudWatchException(CloudWatchErrorCode.STORE_QUERY_FALSE);
        }
        return responseEntity.getData().getId();
    }

    /**
     * 结束云值守
     *
     * @param stateStartQuery
     * @return
     */
    @Override
    public CloudOperateStateVO endCloudWatch(CloudStateStartQuery stateStartQuery) {
        // Same identifier rule as start, but the resolved id is kept in a local variable and the
        // query is left unchanged.
        if (StringUtils.isEmpty(stateStartQuery.getStoreId()) && StringUtils.isEmpty(stateStartQuery.getShopId())) {
            throw new CloudWatchException(CloudWatchErrorCode.STORE_ID_NOT_EXIST);
        }
        String storeId = stateStartQuery.getStoreId();
        String shopId = stateStartQuery.getShopId();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (StringUtils.isEmpty(storeId) && StringUtils.isNotEmpty(shopId)) {
            Integer id = translateShopId(shopId, threadUserDTO);
            storeId = String.valueOf(id);
        }
        // 校验当前门店云值守信息
        CloudClientStoreDO cloudClientStoreDO = cloudClientStoreDao.selectOne(new LambdaQueryWrapper<CloudClientStoreDO>()
                .eq(CloudClientStoreDO::getStatus, 0)
                .eq(CloudClientStoreDO::getStoreId, storeId));
        // The VO is created before the active-record check. When no active session exists, the
        // exception below means the VO is never returned.
        CloudOperateStateVO cloudOperateStateVO = CloudOperateStateVO.initEndCloudSuccess();
        if (cloudClientStoreDO == null) {
            log.warn("门店{}没有正在云值守状态中", storeId);
            throw new CloudWatchException(CloudWatchErrorCode.CURRENT_STORE_CLOUD_WATCH_ERROR);
        }
        // 向主线调用结束云值守
        HttpResponseEntity<String> masterResult = masterStrokeService.switchDutyGuardStatus(storeId,
                String.valueOf(CloudStoreStateEnum.STORE_OPEN_STATE.getCode()));
        if (masterResult.getIsError()) {
            log.warn("{}调用主线通知接口失败, result:{}", storeId, masterResult.toString());
            throw new CloudWatchException(CloudWatchErrorCode.MASTER_CLOUD_WATCH_STATE_FAIL);
        }
        // 查询门禁通道信息
        GetPasswordBO request = new GetPasswordBO();
        request.setDepId(Integer.valueOf(storeId));
        HttpResponseEntity<List<WatchPasswordListVO>> watchResponse =
                watchForeignService.getPasswordList(null, request);
        // 两个门禁默认值为0
        List<Integer> doorTypes = new ArrayList<>(Arrays.asList(0, 0));
        if (!watchResponse.getIsError()) {
            List<WatchPasswordListVO> watchPasswordList = watchResponse.getData();
            for (WatchPasswordListVO watchPasswordListVO : watchPasswordList) {
                Integer doorSeq = watchPasswordListVO.getDoorSeq();
                Integer doorType = watchPasswordListVO.getDoorType();
                Integer doorLine = watchPasswordListVO.getDoorLine();
                if (doorSeq == null || (doorSeq != 1 && doorSeq != 2)) {
                    continue; // 忽略无效数据
                }
                int index = doorSeq - 1; // 1号门禁为索引0，2号门禁为索引1
                // 设定门禁状态逻辑
                if (doorType != null && doorType == 1) { // 门禁类型为1时分析行号
                    if (doorLine != null) {
                        if (doorLine == 2) {
                            doorTypes.set(index, 3); // 行号2 -> 设为3
                        } else if (doorLine == 4) {
                            doorTypes.set(index, 0); // 行号4 -> 设为0
                        } else if (doorLine == 5) {
                            doorTypes.set(index, 2); // 行号5 -> 设为2
                        }
                    }
                } else if (doorType != null && doorType == 2) {
                    // doorType == 2 -> 对应的 doorTypes 设置为 1
                    doorTypes.set(index, 1);
                }
            }
        }
        // 调用设备通知接口
        SetCloudGuardStateQuery query = new SetCloudGuardStateQuery("close", Integer.valueOf(storeId), doorTypes);
        HttpResponseEntity responseEntity = watchForeignService.setCloudGuardState(query);
        if (responseEntity.getIsError()) {
            log.warn("{}调用设备通知接口失败, result:{}", storeId, responseEntity.toString());
            throw new CloudWatchException(CloudWatchErrorCode.DEVICE_CLOUD_WATCH_STATE_FAIL);
        }
        CloudStateMessageDTO cloudStateMessageDTO = new CloudStateMessageDTO(Integer.valueOf(storeId), "close");
        boolean result = noticeKafkaProducer.send(cloudStateMessageDTO);
        if (!result) {
            log.warn("kafka通知{}值守端通知接口失败", storeId);
            throw new CloudWatchException(CloudWatchErrorCode.WATCH_KAKFA_ERROR);
        }
        // The record is closed only after the master, device and message steps all succeed.
        // WatchTime is derived by TimeService.computeTime from the stored start time and the new
        // end time.
        cloudClientStoreDO.setEndTime(TimeService.getTime());
        cloudClientStoreDO.setWatchTime(TimeService.computeTime(cloudClientStoreDO.getStartTime(), cloudClientStoreDO.getEndTime()));
        // Status 1 removes the record from the active lookups, which allows a new start for this
        // store.
        cloudClientStoreDO.setStatus(1);
        cloudClientStoreDao.updateById(cloudClientStoreDO);
        Result<GetDepartmentInfoVO> getDepartmentInfo = shopWebService.getDepartmentInfo(Integer.valueOf(storeId));
        GetDepartmentInfoVO departmentInfo = getDepartmentInfo.getData();
        // 存储数据到历史表中
        try {
            CloudClientStoreHistoryDO historyDO = new CloudClientStoreHistoryDO();
            historyDO.setCloudClientStoreId(cloudClientStoreDO.getId());
            // The history operation type is the open-state code, matching the code sent to the
            // master above.
            historyDO.setOperateType(CloudStoreStateEnum.STORE_OPEN_STATE.getCode());
            historyDO.setOperateTime(TimeService.getTime());
            historyDO.setUserName(threadUserDTO.getUserData().getData().getUserName());
            // The history user is the caller ending the session, which can differ from the user
            // stored on the record when it started.
            historyDO.setUserId(String.valueOf(threadUserDTO.getUserData().getData().getId()));
            historyDO.setStoreId(storeId);
            historyDO.setStoreName(departmentInfo != null ? departmentInfo.getDepartmentName() : null);
            historyDao.insert(historyDO);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // 插入事件表记录
        CloudClientEventDO eventDO = new CloudClientEventDO();
        eventDO.setStoreId(Integer.valueOf(storeId));
        eventDO.setUserId(threadUserDTO.getUserData().getData().getId());
        eventDO.setEventType(EventMsgEnum.END_CLOUD_WATCH_EVENT.getType());
        eventDO.setSource(2);
        eventDO.setEventTime(new Date());
        eventDO.setEventContent(departmentInfo != null ? departmentInfo.getDepartmentName() : null);
        cloudClientEventDao.insert(eventDO);
        // The report message is sent only when WatchTime exceeds 120, in whatever unit computeTime
        // returns. Any exception from sending is logged and the end result is unaffected.
        if (cloudClientStoreDO.getWatchTime() > 120) {
            try {
                // 发送消息,消息发送异常只记录日志
                sendMessage(departmentInfo, cloudClientStoreDO.getId(), cloudClientStoreDO);
            } catch (Exception exception) {
                log.error("消息发送异常", exception);
            }
        }
        return cloudOperateStateVO;
    }

    /**
     * Builds the report text and sends it to the store owner, passing the session id as the "id"
     * parameter. Example: store name A, start t1, end t2 produces "您的门店【A】在t1~t2的守店报告已经生成，点击查看。".
     * departmentInfo must be non-null; endCloudWatch calls this inside a catch, so any failure
     * here is only logged.
     */
    public void sendMessage(GetDepartmentInfoVO departmentInfo, String id, CloudClientStoreDO cloudedInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您的门店【");
        stringBuilder.append(departmentInfo.getDepartmentName());
        stringBuilder.append("】在");
        stringBuilder.append(cloudedInfo.getStartTime()).append("~");
        stringBuilder.append(cloudedInfo.getEndTime()).append("的守店报告已经生成，点击查看。");
        // The owner is the only recipient.
        List<Integer> toUserIdList = Collections.singletonList(departmentInfo.getShopOwnerId());
        // The title, code and type all come from the NOTIFY entry; the department's group id is
        // passed alongside them.
        String msgId = messageRequestUtils.sendMessage(stringBuilder.toString(), toUserIdList, params, departmentInfo.getGroupId(), CloudWatchMessageEnum.NOTIFY.getTitle(), CloudWatchMessageEnum.NOTIFY.getCode(), CloudWatchMessageEnum.NOTIFY.getType());
        log.info("消息发送成功,msgId:{}", msgId);
    }

    /**
     * 检查值守人员是否在线
     *
     * @param storeId
     * @return
     */
    @Override
    public CloudCheckStateVO checkCloudCustomer(Integer storeId, String shopId) {
        // The online check is scoped to the caller's enterprise: the request carries only the
        // user's group id, and it is sent with the user's token.
        DutyDepartmentQuery request = new DutyDepartmentQuery();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        request.setEnterpriseId(threadUserDTO.getUserData().getData().getGroupId());
        HttpResponseEntity<DutyOnlineDTO> responseEntity = watchForeignService.onlineUsers(threadUserDTO.getToken(), request);
        // A failed call throws. Offline staff instead yield a false result carrying
        // CLOUD_WATCH_CUSTOMER_NOT_EXIST, which startCheckCloudWatch turns into an exception.
        if (responseEntity.getIsError()) {
            throw new CloudWatchException(CloudWatchErrorCode.CLOUD_WATCH_CUSTOMER_FAIL);
        }
        DutyOnlineDTO dutyOnline = responseEntity.getData();
        if (dutyOnline.isOnline()) {
            return new CloudCheckStateVO(true,"成功");
        } else {
            return new CloudCheckStateVO(false, CloudWatchErrorCode.CLOUD_WATCH_CUSTOMER_NOT_EXIST.getErrorText(),CloudWatchErrorCode.CLOUD_WATCH_CUSTOMER_NOT_EXIST.getErrorCode());
        }
    }

    /**
     * 检查设备列表
     *
     * @param storeId
     * @return
     */
    @Override
    public List<CloudCheckGroupStateVO> checkCloudDevice(Integer storeId, String shopId) {
        // Requires an identifier and a user with a non-empty token before any shopId is
        // translated.
        if (storeId == null && StringUtils.isEmpty(shopId)) {
            log.error("指定门店id");
            throw new CloudWatchException(CloudWatchErrorCode.STORE_ID_NOT_EXIST);
        }
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
            throw new CloudWatchException(CloudWatchErrorCode.TOKEN_NOT_EXIST);
        }
        if (storeId == null && StringUtils.isNotEmpty(shopId)) {
            storeId = translateShopId(shopId, userInfo);
        }
        List<CloudDeviceGroupListVO> deviceList = cloudDeviceService.getGroupDeviceList(storeId);
        // A store without device groups fails with BIND_DEVICE rather than returning an empty
        // list.
        if (deviceList == null || deviceList.isEmpty()) {
            throw new CloudWatchException(CloudWatchErrorCode.BIND_DEVICE);
        }
        List<CloudCheckGroupStateVO> result = new ArrayList<>();
        // The output keeps the grouping: one entry per group, holding one state row per device,
        // with the device id taken from the voice number.
        for (CloudDeviceGroupListVO device : deviceList) {
            List<GetDeviceListVO> deviceGroupList = device.getDeviceList();
            CloudCheckGroupStateVO cloudCheckGroupStateVO = new CloudCheckGroupStateVO();
            cloudCheckGroupStateVO.setGroupName(device.getGroupName());
            List<CloudCheckStateVO> checkState = new ArrayList<>();
            for (GetDeviceListVO deviceVO : deviceGroupList) {
                CloudCheckStateVO cloudCheckStateVO = new CloudCheckStateVO();
                cloudCheckStateVO.setTitle(deviceVO.getName());
                cloudCheckStateVO.setDType(deviceVO.getDType());
                cloudCheckStateVO.setDeviceId(deviceVO.getVoiceNo());
                // Only an isOnline value of 1 counts as normal; any other value marks the device
                // as faulty.
                if (deviceVO.getIsOnline() == 1) {
                    cloudCheckStateVO.setSuccess(true);
                    cloudCheckStateVO.setMessage("正常");
                } else {
                    cloudCheckStateVO.setSuccess(false);
                    cloudCheckStateVO.setMessage("故障");
                }
                checkState.add(cloudCheckStateVO);
            }
            cloudCheckGroupStateVO.setDeviceList(checkState);
            result.add(cloudCheckGroupStateVO);
        }
        return result;
    }


    /**
     * 查询云值守状态
     *
     * @param storeId 门店id
     *
     * @return
     */
    @Override
    public CloudStateVO getStoreCloudState(Integer storeId) {
        // 查询该门店进行中的云值守记录
        CloudClientStoreDO cloudClientStoreDO = cloudClientStoreDao.selectOne(new LambdaQueryWrapper<CloudClientStoreDO>()
                .eq(CloudClientStoreDO::getStatus, 0)
                .eq(CloudClientStoreDO::getStoreId, storeId));
        // With an active record, state is the record's status (0) and carries its id and remark.
        // Without one, state is 1 and the id and description stay unset. Example: a store whose
        // session has ended returns state 1.
        CloudStateVO cloudStateVO = new CloudStateVO();
        if (cloudClientStoreDO != null) {
            cloudStateVO.setCloudId(cloudClientStoreDO.getId());
            cloudStateVO.setState(cloudClientStoreDO.getStatus());
            cloudStateVO.setDescription(cloudClientStoreDO.getRemark());
        } else {
            cloudStateVO.setState(1);
        }
        return cloudStateVO;
    }

    /**
     * 检查门店信息
     *
     * @param storeId
     * @return
     */
    @Override
    public CloudCheckStateVO checkCloudStore(Integer storeId, String shopId) {
        // Requires an identifier and a user with a non-empty token, translating a shopId only when
        // storeId is null.
        if (storeId == null && StringUtils.isEmpty(shopId)) {
            log.error("指定门店id");
            throw new CloudWatchException(CloudWatchErrorCode.STORE_ID_NOT_EXIST);
        }
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
            throw new CloudWatchException(CloudWatchErrorCode.TOKEN_NOT_EXIST);
        }
        if (storeId == null && StringUtils.isNotEmpty(shopId)) {
            storeId = translateShopId(shopId, userInfo);
        }
        // The checks run in order and each failure overwrites the previous code, title and
        // message. The result reports the last failing check. Example: a missing licence plus no
        // permission returns NO_PERMISSION_ERROR.
        CloudCheckStateVO cloudCheckState = new CloudCheckStateVO();
        Result<GetDepartmentInfoVO> result = shopWebService.getDepartmentInfo(storeId);
        GetDepartmentInfoVO departmentInfo = result.getData();
        // A missing department or ID number is reported before a missing licence picture, so only
        // one of the two is ever reported.
        if (departmentInfo == null || StringUtils.isEmpty(departmentInfo.getIdNo())) {
            cloudCheckState.setSuccess(false);
            cloudCheckState.setCode(CloudWatchErrorCode.LACK_NO_ERROR.getErrorCode());
            cloudCheckState.setTitle("请完善门店信息");
            cloudCheckState.setMessage(CloudWatchErrorCode.LACK_NO_ERROR.getErrorText());
        } else if (StringUtils.isEmpty(departmentInfo.getLicensePic())) {
            cloudCheckState.setSuccess(false);
            cloudCheckState.setCode(CloudWatchErrorCode.LACK_LICENSE_ERROR.getErrorCode());
            cloudCheckState.setTitle("请完善门店信息");
            cloudCheckState.setMessage(CloudWatchErrorCode.LACK_LICENSE_ERROR.getErrorText());
        } else {
            cloudCheckState.setSuccess(true);
            cloudCheckState.setTitle("门店信息完善");
            cloudCheckState.setMessage("通过");
        }
        // Queries the master a second time with the user's token; a state of 0 means the service
        // flag is off.
        CloudOperateStateVO cloudOperateStateVO = checkDepartmentPermission(storeId);
        if (cloudOperateStateVO.getState() == 0) {
            cloudCheckState.setSuccess(false);
            cloudCheckState.setCode(CloudWatchErrorCode.NO_PERMISSION_ERROR.getErrorCode());
            cloudCheckState.setTitle("无云值守权限");
            cloudCheckState.setMessage(CloudWatchErrorCode.NO_PERMISSION_ERROR.getErrorText());
        }
        CloudStoreSettingsDO cloudStoreSettings = cloudStoreSettingsDao.selectOne(new LambdaQueryWrapper<CloudStoreSettingsDO>().eq(CloudStoreSettingsDO::getStoreId, storeId));
        // No settings row means the door check still runs. Only an explicit doorCheckStatus of 0
        // returns early, with whatever the earlier checks produced.
        if (cloudStoreSettings!=null && cloudStoreSettings.getDoorCheckStatus() == 0){
            return cloudCheckState;
        }

        Result<List<GetDeviceListVO>> deviceListResult = shopWebService.getDeviceList(storeId);
        // A missing device list throws, even when earlier checks already failed.
        if (deviceListResult == null || deviceListResult.getData() == null){
            throw new CloudWatchException(CloudWatchErrorCode.DEVICE_INFO_FAIL);
        }
        List<GetDeviceListVO> deviceList = deviceListResult.getData();
        // Only devices whose DType equals 302 take part in the binding check.
        deviceList = deviceList.stream().filter(device -> device.getDType() == 302).collect(Collectors.toList());
        for (GetDeviceListVO device : deviceList){
            // Any filtered device with an inbound or outbound QR status of 0 marks the check
            // failed. Later devices can only set the same values again.
            if (device.getInQRStatus() == 0 || device.getOutQRStatus() == 0){
                cloudCheckState.setSuccess(false);
                cloudCheckState.setCode(CloudWatchErrorCode.DEVICE_DOOR_NOT_BIND_ERROR.getErrorCode());
                cloudCheckState.setTitle("门禁绑定失败");
                cloudCheckState.setMessage(CloudWatchErrorCode.DEVICE_DOOR_NOT_BIND_ERROR.getErrorText());
            }
        }
        return cloudCheckState;
    }

    /**
     * 检查设备播放语音
     *
     * @param deviceId
     * @param depId
     * @return
     */
    @Override
    public CloudCheckStateVO checkDeviceVoice(Integer deviceId, Integer depId) {
        // deviceId 1 and 0 each select one of two fixed audio URLs, and deviceId is also the
        // single entry in audio_cards. A null id or any other value throws before any remote call.
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (deviceId == null) {
            throw new CloudWatchException(CloudWatchErrorCode.DEVICE_ID_NOT_ONLINE);
        }
        WatchPlayAudioQuery request = new WatchPlayAudioQuery();
        request.setAudio_cards(Collections.singletonList(deviceId));
        request.setDepId(depId);
        if (deviceId == 1) {
            request.setUrl("http://media-bucket.example/cloud-watch/211/2025/06/10/indoor.mp3");
        } else if (deviceId == 0) {
            request.setUrl("http://media-bucket.example/cloud-watch/211/2025/06/10/outdoor.mp3");
        } else {
            throw new CloudWatchException(CloudWatchErrorCode.INDOOR_OUTDOOR_ERROR);
        }
        HttpResponseEntity responseEntity = watchForeignService.cloudWatchPlayAudio(threadUserDTO.getToken(), request);
        // A playback failure is returned as a false result with CLOUD_WATCH_PLAY_AUDIO_ERROR
        // rather than thrown.
        if (responseEntity.getIsError()) {
            return new CloudCheckStateVO(false, CloudWatchErrorCode.CLOUD_WATCH_PLAY_AUDIO_ERROR.getErrorText(), CloudWatchErrorCode.CLOUD_WATCH_PLAY_AUDIO_ERROR.getErrorCode());
        }
        return new CloudCheckStateVO(true, "成功", null);
    }

    /**
     * 查询门店权限
     *
     * @param storeId 门店id
     * @return
     */
    @Override
    public CloudOperateStateVO checkDepartmentPermission(Integer storeId) {
        // Reads department info from the master with the caller's token and throws when the call
        // fails.
        if (storeId == null) {
            throw new CloudWatchException(CloudWatchErrorCode.STORE_ID_NOT_EXIST);
        }
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        HttpResponseEntity<GetDepartmentInfoDTO> responseEntity = masterStrokeService.getDepartmentInfoById(threadUserDTO.getToken(), storeId);
        if (responseEntity.getIsError()) {
            log.error("获取门店{}信息失败", storeId);
            throw new CloudWatchException(CloudWatchErrorCode.MASTER_STORE_INFO_ERROR);
        }
        GetDepartmentInfoDTO departmentInfo = responseEntity.getData();
        CloudOperateStateVO cloudOperateStateVO = new CloudOperateStateVO();
        // State is 1 only when dutyGuardServiceOn is present and positive. Null data, a null flag,
        // 0 or a negative value all give 0. Example: a flag of 2 gives state 1.
        if (departmentInfo != null && departmentInfo.getDutyGuardServiceOn() != null && departmentInfo.getDutyGuardServiceOn() > 0) {
            cloudOperateStateVO.setState(1);
            cloudOperateStateVO.setDescription("门店已有权限");
        } else {
            cloudOperateStateVO.setState(0);
            cloudOperateStateVO.setDescription("门店无权限");
        }
        return cloudOperateStateVO;
    }

    /**
     * 开始云值守检查
     *
     * @param stateStartQuery 云值守入参
     * @return
     */
    @Override
    public CloudStateVO startCheckCloudWatch(CloudStateStartQuery stateStartQuery) {
        if (StringUtils.isEmpty(stateStartQuery.getStoreId()) && StringUtils.isEmpty(stateStartQuery.getShopId())) {
            log.error("指定门店id");
            throw new CloudWatchException(CloudWatchErrorCode.STORE_ID_NOT_EXIST);
        }
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        // Resolving here writes storeId back into the query. The checks below then receive a
        // non-null storeId and skip translation, and startCloudWatch skips it too.
        if (StringUtils.isEmpty(stateStartQuery.getStoreId()) && StringUtils.isNotEmpty(stateStartQuery.getShopId())) {
            Integer storeId = translateShopId(stateStartQuery.getShopId(), threadUserDTO);
            stateStartQuery.setStoreId(String.valueOf(storeId));
        }
        log.info("开始检查门店{}云值守权限", stateStartQuery.getStoreId());
        // 检查门店数据
        CloudCheckStateVO storeOperate = checkCloudStore(Integer.valueOf(stateStartQuery.getStoreId()), stateStartQuery.getShopId());
        if (!storeOperate.isSuccess()) {
            log.error("门店{}无权限", stateStartQuery.getStoreId());
            throw new CloudWatchException(storeOperate.getCode(), storeOperate.getMessage());
        }
        // 检查值守人员
        CloudCheckStateVO checkCustomer = checkCloudCustomer(Integer.valueOf(stateStartQuery.getStoreId()), stateStartQuery.getShopId());
        if (!checkCustomer.isSuccess()) {
            log.error("门店{}无值守人员", stateStartQuery.getStoreId());
            throw new CloudWatchException(checkCustomer.getCode(), checkCustomer.getMessage());
        }
        // 检查设备
        List<CloudCheckGroupStateVO> deviceList = checkCloudDevice(Integer.valueOf(stateStartQuery.getStoreId()), stateStartQuery.getShopId());
        // A single device that is not normal in any group blocks the start with
        // STORE_DEVICE_OFFLINE.
        for (CloudCheckGroupStateVO device : deviceList) {
            List<CloudCheckStateVO> deviceGroup = device.getDeviceList();
            for (CloudCheckStateVO deviceState : deviceGroup) {
                if (!deviceState.isSuccess()) {
                    log.error("门店{}设备{}离线", stateStartQuery.getStoreId(),deviceState.getTitle());
                    throw new CloudWatchException(CloudWatchErrorCode.STORE_DEVICE_OFFLINE);
                }
            }
        }
        log.info("门店{}云值守权限检查完成", stateStartQuery.getStoreId());
        // 开始云值守
        return startCloudWatch(stateStartQuery);
    }

    /**
     * 查询门店是否开启云值守
     *
     * @param storeId
     * @param shopId
     * @return
     */
    @Override
    public CloudStateVO getStoreShopCloudState(Integer storeId, String shopId) {
        // Validates the identifier and token, translates a shopId if needed, then returns
        // getStoreCloudState for the resolved id.
        if (storeId == null && StringUtils.isEmpty(shopId)) {
            log.error("指定门店id");
            throw new CloudWatchException(CloudWatchErrorCode.STORE_ID_NOT_EXIST);
        }
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
            throw new CloudWatchException(CloudWatchErrorCode.TOKEN_NOT_EXIST);
        }
        if (storeId == null && StringUtils.isNotEmpty(shopId)) {
            storeId = translateShopId(shopId, userInfo);
        }
        return getStoreCloudState(storeId);
    }

    /**
     * 校验门店信息
     *
     * @param storeId
     * @param shopId
     * @return
     */
    @Override
    public boolean checkCloudStoreInfo(Integer storeId, String shopId) {
        // Requires an identifier and a user with a non-empty token, translating a shopId only when
        // storeId is null.
        if (storeId == null && StringUtils.isEmpty(shopId)) {
            log.error("指定门店id");
            throw new CloudWatchException(CloudWatchErrorCode.STORE_ID_NOT_EXIST);
        }
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
            throw new CloudWatchException(CloudWatchErrorCode.TOKEN_NOT_EXIST);
        }
        if (storeId == null && StringUtils.isNotEmpty(shopId)) {
            storeId = translateShopId(shopId, userInfo);
        }
        Result<GetDepartmentInfoVO> result = shopWebService.getDepartmentInfo(storeId);
        GetDepartmentInfoVO departmentInfo = result.getData();
        // Returns true only when both the ID number and the licence picture are present. Otherwise
        // it throws LACK_NO_ERROR, even when only the licence is missing, so it never returns
        // false.
        if (!StringUtils.isEmpty(departmentInfo.getIdNo()) && !StringUtils.isEmpty(departmentInfo.getLicensePic())) {
            return true;
        }else{
            throw new CloudWatchException(CloudWatchErrorCode.LACK_NO_ERROR);
        }
    }
}
