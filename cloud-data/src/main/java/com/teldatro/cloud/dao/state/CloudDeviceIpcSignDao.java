/*
 * MyBatis-Plus mapper for CloudDeviceIpcSignDO. It updates the main, cash and enter signs and the
 * row status for one id or a list of ids. It also marks devices by MAC list with a row status,
 * updates one device's status, and lists per-department device status counts.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.DTO.DeptDeviceDTO;
import com.teldatro.cloud.VO.DeptDeviceVo;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CloudDeviceIpcSignDao extends BaseMapper<CloudDeviceIpcSignDO> {

    /**
     * CloudCommon calls this with rowStatus 1, passing 1 for each role to be set and null for the
     * others.
     */
    int updateCloudDeviceIpcSign(@Param("ID")Long id, @Param("ROW_STATUS")Integer rowStatus, @Param("MAIN_SIGN")Integer mainSign, @Param("CASH_SIGN")Integer cashSign, @Param("ENTER_SIGN")Integer enterSign, @Param("UPDATE_NAME")String updateName);

    /**
     * Same parameters as the single-row update, but one call covers every id in the list.
     */
    int updateCloudDeviceIpcSignList(@Param("ID_LIST")List<Long> ids, @Param("ROW_STATUS")Integer rowStatus, @Param("MAIN_SIGN")Integer mainSign, @Param("CASH_SIGN")Integer cashSign, @Param("ENTER_SIGN")Integer enterSign, @Param("UPDATE_NAME")String updateName);

    int deleteMacList(@Param("MAC_LIST")List<String> macList, @Param("ROW_STATUS")Integer rowStatus, @Param("UPDATE_NAME")String updateName);

    int updateDeviceStatus(@Param("ID")Long id, @Param("STATUS")Integer status, @Param("DEVICE_ID")Integer deviceId);

    List<DeptDeviceVo> listDeviceStatusCount(DeptDeviceDTO param);
}
