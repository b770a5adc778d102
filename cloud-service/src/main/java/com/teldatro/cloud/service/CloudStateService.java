package com.teldatro.cloud.service;

import com.teldatro.cloud.VO.CloudCheckGroupStateVO;
import com.teldatro.cloud.VO.CloudCheckStateVO;
import com.teldatro.cloud.VO.CloudOperateStateVO;
import com.teldatro.cloud.VO.CloudStateVO;
import com.teldatro.cloud.query.CloudStateStartQuery;

import java.util.List;

/**
 * Cloud-watch state per store. Id types are mixed. Store ids are Integer here but String in
 * CloudStateStartQuery. The check methods and the shop-state methods also take a String shop id,
 * which stands in for the store id when that is null. Start and end share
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
     * @param storeId 门店id
     * @param shopId  商城门店id
     * @return 云看状态信息
     */
    CloudCheckStateVO checkCloudCustomer(Integer storeId, String shopId);

    /**
     * 检查控值添加中的用户添加中的设备
     *
     * @param storeId 门店id
     * @param shopId  商城门店id
     * @return 设备返回信息
     */
    List<CloudCheckGroupStateVO> checkCloudDevice(Integer storeId, String shopId);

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
     * @param storeId 门店id
     * @param shopId  商城门店id
     * @return 用户信息
     */
    CloudCheckStateVO checkCloudStore(Integer storeId, String shopId);

    /**
     * 检测当前云听设备状态
     *
     * @param deviceId 设备id
     * @param depId    门店id
     * @return 云听检测状态
     */
    CloudCheckStateVO checkDeviceVoice(Integer deviceId, Integer depId);

    /**
     * 根据用户id查询
     *
     * @param storeId 门店id
     * @return 云值返回信息
     */
    CloudOperateStateVO checkDepartmentPermission(Integer storeId);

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
     * @param storeId 门店id
     * @param shopId  商城门店id
     * @return 云值状态
     */
    CloudStateVO getStoreShopCloudState(Integer storeId, String shopId);

    /**
     * 检测本部门是否具有云值权限
     *
     * @param storeId 门店id
     * @param shopId  商城门店id
     * @return 检测结果
     */
    boolean checkCloudStoreInfo(Integer storeId, String shopId);
}
