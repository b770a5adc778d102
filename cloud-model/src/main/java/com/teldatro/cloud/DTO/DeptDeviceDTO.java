/*
 * Carries the department lists, offline flag and unbound device types for a device query, on top
 * of the shared base DTO fields.
 */
package com.teldatro.cloud.DTO;

import com.teldatro.cloud.common.base.BaseDTO;
import lombok.Data;

import java.util.List;

@Data
public class DeptDeviceDTO  extends BaseDTO {

    /**
     * 比较中的所有部门列表
     */
    private List<Integer> deptIdList;

    /**
     * 对比部门列表
     */
    private List<Integer> deptIdList2;

    /**
     * 是否存在离线
     */
    private Boolean isExistsOffline;

    /**
     * 未绑定的设备类型
     */
    private List<Integer> unbindDeviceTypeList;

    /**
     * Starts as false, so it stays false unless a caller sets it.
     */
    private Boolean doSave = false;

}
