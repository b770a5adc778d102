package com.teldatro.cloud.BO;

import com.teldatro.cloud.VO.YzsDeviceFeignVo;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 值守门店及其设备
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DepartmentBizPojo extends DepartmentPojo {

    /**
     * 企业名称
     */
    private String groupName;

    /**
     * 预警服务状态
     */
    private Integer dutyGuardServiceOn;

    /**
     * 门店的设备
     */
    private List<YzsDeviceFeignVo> dataList;

    /**
     * 待保存的设备记录
     */
    private List<CloudDeviceIpcSignDO> toSavedataList;
}
