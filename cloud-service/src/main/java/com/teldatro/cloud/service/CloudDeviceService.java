package com.teldatro.cloud.service;

import com.teldatro.cloud.VO.CloudDeviceGroupListVO;
import com.teldatro.cloud.VO.CloudDeviceUpdateVO;
import com.teldatro.cloud.VO.CloudStoreDeviceVO;
import com.teldatro.cloud.VO.CloudStoreIpcVO;
import com.teldatro.cloud.VO.StoreDeviceInfoVO;

import java.util.List;

/**
 * Manages IPC sign-in device bindings per department. Insert, delete and update report their
 * outcome as a String. Deletion needs the department id; the device id and MAC, when given,
 * narrow it down.
 */
public interface CloudDeviceService {

    /**
     * 获取ipc签到设备信息（当前店铺）
     *
     * @param deptId
     * @return
     */
    CloudStoreIpcVO getDeviceIpcInfo(Integer deptId);

    /**
     * 绑定ipc签到设备
     *
     * @param param
     * @return
     */
    String insertDeviceIpcSign(CloudStoreDeviceVO param);

    /**
     * 获取所有未开启改绑定设备的设备
     *
     * @param deptId
     * @return
     */
    List<StoreDeviceInfoVO> getNotCloudDevice(Integer deptId);

    /**
     * 删除ipc签到设备
     *
     * @param depId
     * @param deviceId
     * @param mac
     * @return
     */
    String deleteDeviceIpcSign(Integer depId, Integer deviceId, String mac);

    /**
     * 修改ipc签到设备信息
     *
     * @param param
     * @return
     */
    String updateDeviceIpcSign(CloudDeviceUpdateVO param);

    /**
     * 获取所有分组设备
     *
     * @param deptId
     * @return
     */
    List<CloudDeviceGroupListVO> getGroupDeviceList(Integer deptId);
}
