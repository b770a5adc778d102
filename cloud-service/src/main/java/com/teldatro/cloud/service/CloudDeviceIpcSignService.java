package com.teldatro.cloud.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.teldatro.cloud.DTO.DeptDeviceDTO;
import com.teldatro.cloud.VO.DeptDeviceVo;
import com.teldatro.cloud.common.base.PageVo;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import com.teldatro.module.shared.BaseResult;

/**
 * <p>
 * 设备的ipc与签到信息 服务类
 * </p>
 */
public interface CloudDeviceIpcSignService extends IService<CloudDeviceIpcSignDO> {

    /**
     * 修改设备的状态
     *
     * @param device
     */
    void updateCloudDeviceStatus(CloudDeviceIpcSignDO device);

    /**
     * 保存设备
     *
     * @param param
     */
    void saveCloudDevice(CloudDeviceIpcSignDO param);

    /**
     * 分页查询部门设备状态
     *
     * @param query
     * @return
     */
    BaseResult<PageVo<DeptDeviceVo>> listDeptDeviceStatus(DeptDeviceDTO query);

    /**
     * 重新加载设备数据列表
     *
     * @param dto
     * @return
     */
    BaseResult reloadDeviceDataList(DeptDeviceDTO dto);

}
