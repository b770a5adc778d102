/*
 * Manages which of a store's devices are listed for cloud monitoring, kept as sign rows through
 * CloudDeviceIpcSignDao and matched against live device data from shopweb. Every match uses
 * ToolCommon.getDeviceKey on a mac and an id, and shopweb's deviceStatusId is the id that pairs
 * with a sign row's deviceId. Insert and delete change the rows first, then updateBindDevice
 * pushes the store's full row list to the POS service, and only then does checkMainCashDevice run.
 * The read methods merge the rows with shopweb data, either to report online and pan-tilt state or
 * to list devices not yet added, or to group the store's devices. The current user comes from
 * RequestContext under the key threadUserInfo; its name is stamped on writes and its token is
 * forwarded to POS.
 */
package com.teldatro.cloud.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.VO.CloudDeviceGroupListVO;
import com.teldatro.cloud.VO.CloudDeviceUpdateVO;
import com.teldatro.cloud.VO.CloudStoreDeviceVO;
import com.teldatro.cloud.VO.CloudStoreIpcVO;
import com.teldatro.cloud.VO.CloudWatchDeviceIpcVO;
import com.teldatro.cloud.VO.GetDeviceListVO;
import com.teldatro.cloud.VO.StoreDeviceInfoVO;
import com.teldatro.cloud.VO.YzsDeviceFeignVo;
import com.teldatro.cloud.base.IdNumEntity;
import com.teldatro.cloud.common.CloudCommon;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.Result;
import com.teldatro.cloud.common.ToolCommon;
import com.teldatro.cloud.dao.state.CloudDeviceIpcSignDao;
import com.teldatro.cloud.dao.state.CloudStoreSettingsDao;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import com.teldatro.cloud.entity.CloudStoreSettingsDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.pos.ShopwebPosForeignService;
import com.teldatro.cloud.query.PosBindDeviceQuery;
import com.teldatro.cloud.service.CloudDeviceService;
import com.teldatro.cloud.service.ShopWebService;
import com.teldatro.cloud.utils.ShopWebCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds only injected collaborators, so all per-request data, including the user, is read inside
 * each call.
 */
@Service
public class CloudDeviceServiceImpl implements CloudDeviceService {

    /**
     * Used only by updateBindDevice, to log the POS binding result.
     */
    private static final Logger log = LoggerFactory.getLogger(CloudDeviceServiceImpl.class);

    @Autowired
    private CloudDeviceIpcSignDao cloudDeviceIpcSignDao;

    @Autowired
    private ShopWebCommon shopWebCommon;

    @Autowired
    private ShopWebService shopWebService;

    @Autowired
    private ShopwebPosForeignService shopwebPosForeignService;

    @Autowired
    private CloudCommon cloudCommon;

    @Autowired
    private CloudStoreSettingsDao cloudStoreSettingsDao;
    @Override
    public CloudStoreIpcVO getDeviceIpcInfo(Integer depId) {
        CloudStoreIpcVO cloudStoreIpc = new CloudStoreIpcVO();
        cloudStoreIpc.setDepId(depId);
        // 获取门店备注
        CloudStoreSettingsDO cloudStoreSettings = cloudStoreSettingsDao.selectOne(new LambdaQueryWrapper<CloudStoreSettingsDO>()
                .eq(CloudStoreSettingsDO::getStoreId, depId));
        // A store without a settings row still gets a result, only with no remark.
        if (cloudStoreSettings != null) {
            cloudStoreIpc.setRemark(cloudStoreSettings.getRemark());
        }
        List<CloudWatchDeviceIpcVO> ipcList = new ArrayList<>();
        List<CloudDeviceIpcSignDO> cloudDeviceIpcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getStoreId, depId)
                .eq(CloudDeviceIpcSignDO::getDeviceType, 21)
                .eq(CloudDeviceIpcSignDO::getRowStatus, 1)
                .eq(CloudDeviceIpcSignDO::getStatus, 1));
        // Returning early skips the shopweb call when nothing is signed; the list is set to an
        // empty list, never left null.
        if (cloudDeviceIpcSignList == null || cloudDeviceIpcSignList.isEmpty()) {
            cloudStoreIpc.setCloudWatchDeviceIpcList(ipcList);
            return cloudStoreIpc;
        }
        // 从shopweb中查询IPC设备是否在线及是否支持云台控制
        List<YzsDeviceFeignVo> deviceList = shopWebCommon.getAllDeviceList(depId, null);
        // Rows with an empty mac or a null status id are dropped so the key is always complete. On
        // a duplicate key the first device wins. Shopweb's deviceStatusId lines up with the sign
        // row's deviceId, while shopweb's own deviceId is copied below.
        Map<String, YzsDeviceFeignVo> deviceMap = deviceList.stream().filter(item -> StringUtils.isNotEmpty(item.getMac()) && item.getDeviceStatusId() != null)
                .collect(Collectors.toMap(item -> ToolCommon.getDeviceKey(item.getMac(), item.getDeviceStatusId()), item -> item, (k1, k2) -> k1));
        for (CloudDeviceIpcSignDO cloudDeviceIpcSignDO : cloudDeviceIpcSignList) {
            // Sign rows use their own deviceId, which pairs with the deviceStatusId key built
            // above.
            String key = ToolCommon.getDeviceKey(cloudDeviceIpcSignDO.getMac(), cloudDeviceIpcSignDO.getDeviceId());
            YzsDeviceFeignVo yzsDeviceFeignVo = deviceMap.get(key);
            // A sign row that shopweb no longer reports, for example one whose mac differs, is
            // left out of the result rather than shown without an online state.
            if (yzsDeviceFeignVo == null) {
                continue;
            }
            CloudWatchDeviceIpcVO cloudWatchDeviceIpcVO = new CloudWatchDeviceIpcVO();
            // The row's deviceId goes into deviceStatusId, and shopweb's own deviceId goes into
            // deviceId further down, so the two ids swap names between the sign row and the view
            // object.
            cloudWatchDeviceIpcVO.setDeviceStatusId(cloudDeviceIpcSignDO.getDeviceId());
            cloudWatchDeviceIpcVO.setDeviceName(cloudDeviceIpcSignDO.getDeviceName());
            cloudWatchDeviceIpcVO.setMac(cloudDeviceIpcSignDO.getMac());
            cloudWatchDeviceIpcVO.setDeviceIcon(cloudDeviceIpcSignDO.getDeviceIcon());
            cloudWatchDeviceIpcVO.setMainDeviceSign(cloudDeviceIpcSignDO.getMainDeviceSign());
            cloudWatchDeviceIpcVO.setCashDeviceSign(cloudDeviceIpcSignDO.getCashDeviceSign());
            cloudWatchDeviceIpcVO.setEnterDeviceSign(cloudDeviceIpcSignDO.getEnterDeviceSign());
            cloudWatchDeviceIpcVO.setDeviceId(yzsDeviceFeignVo.getDeviceId());
            cloudWatchDeviceIpcVO.setIsCanptz(yzsDeviceFeignVo.getIsCanptz());
            cloudWatchDeviceIpcVO.setOnline(yzsDeviceFeignVo.getOnline());
            ipcList.add(cloudWatchDeviceIpcVO);
        }
        cloudStoreIpc.setCloudWatchDeviceIpcList(ipcList);
        return cloudStoreIpc;
    }

    @Override
    @Transactional
    public String insertDeviceIpcSign(CloudStoreDeviceVO storeDeviceVO) {
        // An empty device list is rejected here, so the POS binding is never pushed for a call
        // that changes nothing.
        if (storeDeviceVO.getDepId() == null || storeDeviceVO.getDeviceInfo() == null || storeDeviceVO.getDeviceInfo().isEmpty()) {
            return "无门店或者设备信息";
        }
        // The user's name is written as creator or updater on every row touched, and its token
        // authorizes the POS call.
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        List<StoreDeviceInfoVO> deviceInfo = storeDeviceVO.getDeviceInfo();
        // 首先查询出门店内存在的设备，如果传入的数据中不存在数据库，则新增
        List<CloudDeviceIpcSignDO> cloudDeviceIpcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getStoreId, storeDeviceVO.getDepId()));
        // 将原有的设备数据转成map
        Map<String, CloudDeviceIpcSignDO> cloudDeviceIpcSignMap = cloudDeviceIpcSignList.stream()
                .collect(Collectors.toMap(item -> ToolCommon.getDeviceKey(item.getMac(), item.getDeviceId()), cloudDeviceIpcSignDO -> cloudDeviceIpcSignDO, (k1, k2) -> k1));
        // The lookup map is built from every row of the store, including rows whose row status is
        // not 1, so adding a device that was removed earlier revives its old row instead of
        // inserting a second one. Of two rows with the same mac and device id key the first wins,
        // and a device inserted here joins the map, so one listed twice is inserted once.
        for (StoreDeviceInfoVO device : deviceInfo) {
            String key = ToolCommon.getDeviceKey(device.getMac(), device.getDeviceId());
            if (cloudDeviceIpcSignMap.containsKey(key)) {
                // 如果在门店内，则修改设备的状态为有效
                // 获取到对象id
                CloudDeviceIpcSignDO cloudDeviceIpcSignDO = cloudDeviceIpcSignMap.get(key);
                // This uses the same argument slots as the calls in deleteDeviceIpcSign and
                // updateDeviceIpcSign. It passes 1 where the delete passes 0 and resets the main,
                // cash and enter signs to 0, so a revived device never keeps its old roles.
                cloudDeviceIpcSignDao.updateCloudDeviceIpcSign(cloudDeviceIpcSignDO.getId(), 1,
                        0, 0, 0, userInfo.getUserData().getData().getUserName());
                // A revived row goes through both DAO calls; the second passes 1 to
                // updateDeviceStatus, the same value a new row is given below for status.
                cloudDeviceIpcSignDao.updateDeviceStatus(cloudDeviceIpcSignDO.getId(), 1, null);
                continue;
            }
            CloudDeviceIpcSignDO cloudDeviceIpcSign = new CloudDeviceIpcSignDO();
            cloudDeviceIpcSign.setStoreId(storeDeviceVO.getDepId());
            cloudDeviceIpcSign.setDeviceId(device.getDeviceId());
            cloudDeviceIpcSign.setDeviceName(device.getDeviceName());
            cloudDeviceIpcSign.setDeviceIcon(device.getDeviceIcon());
            cloudDeviceIpcSign.setMac(device.getMac());
            // The device type is copied from the input as is, while the POS binding and
            // getDeviceIpcInfo only use rows of type 21.
            cloudDeviceIpcSign.setDeviceType(device.getDeviceType());
            // New rows start with no main, cash or enter role; roles are given later through
            // updateDeviceIpcSign.
            cloudDeviceIpcSign.setMainDeviceSign(0);
            cloudDeviceIpcSign.setCashDeviceSign(0);
            cloudDeviceIpcSign.setEnterDeviceSign(0);
            cloudDeviceIpcSign.setStatus(1);
            cloudDeviceIpcSign.setRowStatus(1);
            cloudDeviceIpcSign.setCreateBy(userInfo.getUserData().getData().getUserName());
            cloudDeviceIpcSignDao.insert(cloudDeviceIpcSign);
            cloudDeviceIpcSignMap.put(key, cloudDeviceIpcSign);
        }
        // 更新绑定
        updateBindDevice(userInfo.getToken(), storeDeviceVO.getDepId());
        // 检查主收款设备
        cloudCommon.checkMainCashDevice(storeDeviceVO.getDepId(), userInfo.getUserData().getData().getUserName());
        return "成功";
    }

    /**
     * Sends POS the store's complete list of type 21 rows with row status 1, whatever their
     * status, each paired with machine id "001". The list replaces rather than adds, which is why
     * both insert and delete call it after their writes. On an error response it logs the message
     * and throws CloudWatchException, so the calling method returns no message.
     */
    private void updateBindDevice(String authorization, Integer depId) {
        List<CloudDeviceIpcSignDO> cloudDeviceIpcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getStoreId, depId)
                .eq(CloudDeviceIpcSignDO::getRowStatus, 1)
                .eq(CloudDeviceIpcSignDO::getDeviceType, 21));
        PosBindDeviceQuery query = new PosBindDeviceQuery();
        query.setDepId(depId);
        // With no matching rows an empty list is still sent.
        query.setList(cloudDeviceIpcSignList.stream().map(cloudDeviceIpcSignDO -> {
            PosBindDeviceQuery.DeviceMachine deviceMachine = new PosBindDeviceQuery.DeviceMachine();
            deviceMachine.setDeviceId(cloudDeviceIpcSignDO.getDeviceId());
            deviceMachine.setMachineId("001");
            return deviceMachine;
        }).collect(Collectors.toList()));
        HttpResponseEntity<String> response = shopwebPosForeignService.posBindDevices(authorization, query);
        if (response.getIsError()) {
            log.info("pos更新绑定IPC设备失败：{}", response.getMessage());
            throw new CloudWatchException("pos更新绑定IPC设备失败");
        }
        log.info("更新门店设备绑定信息");
    }

    @Override
    public List<StoreDeviceInfoVO> getNotCloudDevice(Integer depId) {
        List<StoreDeviceInfoVO> result = new ArrayList<>();
        // 获取门店的所有设备
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        // Unlike getDeviceIpcInfo, this passes the current user's id to getAllDeviceList.
        List<YzsDeviceFeignVo> deviceList = shopWebCommon.getAllDeviceList(depId, userInfo.getUserData().getData().getId());
        // 过滤得到20和21的设备
        deviceList = deviceList.stream().filter(item -> item.getDtype().compareTo(20) == 0 || item.getDtype().compareTo(21) == 0).collect(Collectors.toList());
        // 获取所有已经存在云监控的设备
        List<CloudDeviceIpcSignDO> cloudDeviceIpcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getStoreId, depId)
                .eq(CloudDeviceIpcSignDO::getRowStatus, 1)
                .eq(CloudDeviceIpcSignDO::getStatus, 1));
        // 排除掉已经存在的设备
        Set<String> existDeviceIds = cloudDeviceIpcSignList.stream().map(item -> ToolCommon.getDeviceKey(item.getMac(), item.getDeviceId())).collect(Collectors.toSet());
        for (YzsDeviceFeignVo device : deviceList) {
            String key = ToolCommon.getDeviceKey(device.getMac(), device.getDeviceStatusId());
            if (existDeviceIds.contains(key)) {
                continue;
            }
            // 转换为返回前端的数据
            StoreDeviceInfoVO cloudWatchDeviceIpcVO = new StoreDeviceInfoVO();
            // Shopweb's deviceStatusId is returned as deviceId, so when the client posts it back
            // to insertDeviceIpcSign it becomes the sign row's deviceId and the keys line up.
            cloudWatchDeviceIpcVO.setDeviceId(device.getDeviceStatusId());
            cloudWatchDeviceIpcVO.setDeviceName(device.getDeviceName());
            cloudWatchDeviceIpcVO.setMac(device.getMac());
            cloudWatchDeviceIpcVO.setDeviceType(device.getDtype());
            cloudWatchDeviceIpcVO.setDeviceIcon(device.getThumbUrl());
            cloudWatchDeviceIpcVO.setPid(device.getPid());
            result.add(cloudWatchDeviceIpcVO);
        }
        return result;
    }

    @Override
    @Transactional
    public String deleteDeviceIpcSign(Integer depId, Integer deviceId, String mac) {
        if (depId == null) {
            return "指定门店或者设备";
        }
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        // 查询门店内有效的设备
        LambdaQueryWrapper<CloudDeviceIpcSignDO> queryWrapper = new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getStoreId, depId)
                .eq(CloudDeviceIpcSignDO::getRowStatus, 1);
        if (deviceId != null) {
            queryWrapper.eq(CloudDeviceIpcSignDO::getDeviceId, deviceId);
        }
        if (StringUtils.isNotEmpty(mac)) {
            queryWrapper.eq(CloudDeviceIpcSignDO::getMac, mac);
        }
        List<CloudDeviceIpcSignDO> cloudDeviceIpcSignList = cloudDeviceIpcSignDao.selectList(queryWrapper);
        // With no match no row changes, but the POS binding and the cash device check below still
        // run.
        if (cloudDeviceIpcSignList != null && !cloudDeviceIpcSignList.isEmpty()) {
            List<Long> idList = cloudDeviceIpcSignList.stream().map(IdNumEntity::getId).collect(Collectors.toList());
            cloudDeviceIpcSignDao.updateCloudDeviceIpcSignList(idList, 0, 0, 0, 0, userInfo.getUserData().getData().getUserName());
        }
        // 更新绑定
        updateBindDevice(userInfo.getToken(), depId);
        // 检查主收款设备
        cloudCommon.checkMainCashDevice(depId, userInfo.getUserData().getData().getUserName());
        return "成功";
    }

    @Override
    public String updateDeviceIpcSign(CloudDeviceUpdateVO cloudDeviceUpdate) {
        if (cloudDeviceUpdate.getDeviceId() == null || cloudDeviceUpdate.getDepId() == null || cloudDeviceUpdate.getMac() == null) {
            return "指定门店或者设备";
        }
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        // This list is read before the update, so the searches below see the signs as they were
        // before this call.
        List<CloudDeviceIpcSignDO> cloudDeviceIpcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getStoreId, cloudDeviceUpdate.getDepId())
                .eq(CloudDeviceIpcSignDO::getRowStatus, 1));
        String key = ToolCommon.getDeviceKey(cloudDeviceUpdate.getMac(), cloudDeviceUpdate.getDeviceId());
        // The match covers rows with row status 1 whatever their status. An unknown device returns
        // "成功" below without any change.
        CloudDeviceIpcSignDO cloudDeviceIpcSignDO = cloudDeviceIpcSignList.stream()
                .filter(item -> {
                    String tempKey = ToolCommon.getDeviceKey(item.getMac(), item.getDeviceId());
                    return key.equals(tempKey);
                }).findFirst().orElse(null);
        if (cloudDeviceIpcSignDO == null) {
            return "成功";
        }
        // The second slot is null here where insert passes 1 and delete passes 0; the three signs
        // are passed as given, nulls included.
        cloudDeviceIpcSignDao.updateCloudDeviceIpcSign(cloudDeviceIpcSignDO.getId(), null,
                cloudDeviceUpdate.getMainDeviceSign(), cloudDeviceUpdate.getCashDeviceSign()
                , cloudDeviceUpdate.getEnterDeviceSign(), userInfo.getUserData().getData().getUserName());

        // Of the other rows holding the main sign, findFirst picks one, so only that one is
        // cleared; excluding the target's key keeps the device just updated from clearing itself.
        if (cloudDeviceUpdate.getMainDeviceSign() != null && cloudDeviceUpdate.getMainDeviceSign() == 1) {
            // 将原有的主设备修改
            cloudDeviceIpcSignDO = cloudDeviceIpcSignList.stream().filter(item -> item.getMainDeviceSign() == 1
                    && !key.equals(ToolCommon.getDeviceKey(item.getMac(), item.getDeviceId()))).findFirst().orElse(null);
            if (cloudDeviceIpcSignDO != null) {
                // Only the main sign slot gets 0; the cash and enter slots are passed as null.
                cloudDeviceIpcSignDao.updateCloudDeviceIpcSign(cloudDeviceIpcSignDO.getId(), null
                        , 0, null, null, userInfo.getUserData().getData().getUserName());
            }
        }
        // Same pattern as the main sign, applied to the cash sign.
        if (cloudDeviceUpdate.getCashDeviceSign() != null && cloudDeviceUpdate.getCashDeviceSign() == 1) {
            // 将原有的收款设备修改
            cloudDeviceIpcSignDO = cloudDeviceIpcSignList.stream().filter(item -> item.getCashDeviceSign() == 1
                    && !key.equals(ToolCommon.getDeviceKey(item.getMac(), item.getDeviceId()))).findFirst().orElse(null);
            if (cloudDeviceIpcSignDO != null) {
                cloudDeviceIpcSignDao.updateCloudDeviceIpcSign(cloudDeviceIpcSignDO.getId(), null
                        , null, 0, null, userInfo.getUserData().getData().getUserName());
            }
        }
        // Same pattern again, for the enter sign.
        if (cloudDeviceUpdate.getEnterDeviceSign() != null && cloudDeviceUpdate.getEnterDeviceSign() == 1) {
            // 将原有的进店设备修改
            cloudDeviceIpcSignDO = cloudDeviceIpcSignList.stream().filter(item -> item.getEnterDeviceSign() == 1
                    && !key.equals(ToolCommon.getDeviceKey(item.getMac(), item.getDeviceId()))).findFirst().orElse(null);
            if (cloudDeviceIpcSignDO != null) {
                cloudDeviceIpcSignDao.updateCloudDeviceIpcSign(cloudDeviceIpcSignDO.getId(), null
                        , null, null, 0, userInfo.getUserData().getData().getUserName());
            }
        }
        return "成功";
    }

    @Override
    public List<CloudDeviceGroupListVO> getGroupDeviceList(Integer depId) {
        List<CloudDeviceGroupListVO> result = new ArrayList<>();
        Result<List<GetDeviceListVO>> deviceListResult = shopWebService.getDeviceList(depId);
        // A result with null data fails the whole call, while an empty list yields no groups.
        if (deviceListResult.getData() == null) {
            throw new CloudWatchException("获取设备失败");
        }
        List<GetDeviceListVO> deviceList = deviceListResult.getData();
        // 获取已经绑定了云监控的设备
        List<CloudDeviceIpcSignDO> cloudDeviceIpcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getStoreId, depId)
                .eq(CloudDeviceIpcSignDO::getRowStatus, 1)
                .eq(CloudDeviceIpcSignDO::getStatus, 1));
        // Of duplicate keys among the active rows the first wins.
        Map<String, CloudDeviceIpcSignDO> cloudDeviceIpcSignMap = cloudDeviceIpcSignList.stream()
                .collect(Collectors.toMap(item -> ToolCommon.getDeviceKey(item.getMac(), item.getDeviceId()), item -> item, (k1, k2) -> k1));
        // 进行分组
        Map<Integer, List<GetDeviceListVO>> groupList = new HashMap<>();
        for (GetDeviceListVO getDeviceList : deviceList) {
            // This list's id takes the place of deviceStatusId in the key, so it must be the same
            // id stored on sign rows.
            String key = ToolCommon.getDeviceKey(getDeviceList.getMac(), getDeviceList.getId());

            // 获取IPC
            CloudDeviceIpcSignDO cloudDeviceIpcSignDO = cloudDeviceIpcSignMap.get(key);
            // The type is null-checked before the comparisons because unboxing a null Integer
            // would throw.
            if (getDeviceList.getDType() != null && (getDeviceList.getDType() == 21 || getDeviceList.getDType() == 20) && cloudDeviceIpcSignDO == null) {
                // IPC必须在门店中才显示
                continue;
            }
            if (cloudDeviceIpcSignDO != null) {
                getDeviceList.setCashDeviceSign(cloudDeviceIpcSignDO.getCashDeviceSign());
                getDeviceList.setEnterDeviceSign(cloudDeviceIpcSignDO.getEnterDeviceSign());
                getDeviceList.setMainDeviceSign(cloudDeviceIpcSignDO.getMainDeviceSign());
            }
            // Example: type 20 id 7, a signed type 21 device with pid 7, and a device of another
            // type with a null pid give groups 7 holding the first two and 0 holding the third.
            if (getDeviceList.getDType() != null && getDeviceList.getDType() == 20) {
                // 分组ID为自身ID
                List<GetDeviceListVO> list = groupList.computeIfAbsent(getDeviceList.getId(), k -> new ArrayList<>());
                list.add(getDeviceList);
            } else {
                // A null pid falls to group 0, together with any device whose pid is 0.
                Integer pid = getDeviceList.getPid() == null ? 0 : getDeviceList.getPid();
                // 按父设备分组
                List<GetDeviceListVO> list = groupList.computeIfAbsent(pid, k -> new ArrayList<>());
                list.add(getDeviceList);
            }
        }
        // Group numbers follow HashMap iteration order, not the order shopweb returned, so "设备组1"
        // is not tied to any particular pid.
        int index = 1;
        for (Map.Entry<Integer, List<GetDeviceListVO>> entry : groupList.entrySet()) {
            CloudDeviceGroupListVO cloudDeviceGroupListVO = new CloudDeviceGroupListVO();
            cloudDeviceGroupListVO.setGroupName("设备组" + index);
            cloudDeviceGroupListVO.setDeviceList(entry.getValue());
            result.add(cloudDeviceGroupListVO);
            ++index;
        }
        return result;
    }
}
