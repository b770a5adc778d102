package com.teldatro.cloud.service;

import com.teldatro.cloud.VO.CloudCheckGroupStateVO;
import com.teldatro.cloud.VO.CloudCheckStateVO;
import com.teldatro.cloud.VO.CloudOperateStateVO;
import com.teldatro.cloud.VO.CloudStateVO;
import com.teldatro.cloud.query.CloudStateStartQuery;

import java.util.List;

/**
 * Cloud-watch state per store and user. Id types are mixed. Store ids are Integer. User ids are
 * String in the check methods but Integer in checkDepartmentPermission and the shop-state methods,
 * which also take a separate String currentUserId for the operator. Start and end share
 * CloudStateStartQuery. startCheckCloudWatch is a second start path that also returns
 * CloudStateVO. checkCloudStoreInfo returns a plain boolean instead of a state object.
 */
public interface CloudStateService {

    /**
     * 更新当前云看状态
     *
     * @param param 平台当前云看状态
     * @return CloudStateVO
     */
    CloudStateVO startCloudWatch(CloudStateStartQuery param);

    /**
     * 结束当前云看状态
     *
     * @param param 平台当前云看状态
     * @return CloudOperateStateVO
     */
    CloudOperateStateVO endCloudWatch(CloudStateStartQuery param);

    /**
     * 检查用户在本部门是否添加中
     *
     * @param currentStoreId 本部门id
     * @param userId         用户id
     * @return 云看状态信息
     */
    CloudCheckStateVO checkCloudCustomer(Integer currentStoreId, String userId);

    /**
     * 检查控值添加中的用户添加中的设备
     *
     * @param currentStoreId 当前部门id
     * @param userId         用户id
     * @return 设备返回信息
     */
    List<CloudCheckGroupStateVO> checkCloudDevice(Integer currentStoreId, String userId);

    /**
     * 获取当前云值添加状态
     *
     * @param deptId 当前部门id
     * @return 云值信息
     */
    CloudStateVO getStoreCloudState(Integer deptId);

    /**
     * 查询当前店铺添加中的用户
     *
     * @param currentStoreId 部门id
     * @param userId         用户id
     * @return 用户信息
     */
    CloudCheckStateVO checkCloudStore(Integer currentStoreId, String userId);

    /**
     * 检测当前云听设备状态
     *
     * @param ipcId 设备id
     * @param onLine 在线状态
     * @return 云听检测状态
     */
    CloudCheckStateVO checkDeviceVoice(Integer ipcId, Integer onLine);

    /**
     * 根据用户id查询
     *
     * @param userId    用户id
     * @return 云值返回信息
     */
    CloudOperateStateVO checkDepartmentPermission(Integer userId);

    /**
     * 开启新的云看
     *
     * @param param 参数
     * @return 开启后云值状态
     */
    CloudStateVO startCheckCloudWatch(CloudStateStartQuery param);

    /**
     * 查询商城云值状态
     *
     * @param userId        用户id
     * @param currentUserId 操作人id
     * @return 云值状态
     */
    CloudStateVO getStoreShopCloudState(Integer userId, String currentUserId);

    /**
     * 检测本部门是否具有云值权限
     *
     * @param userId        用户id
     * @param currentUserId 当前id
     * @return 检测结果
     */
    boolean checkCloudStoreInfo(Integer userId, String currentUserId);
}
