/*
 * MyBatis-Plus mapper for CloudStoreSettingsDO. It adds one update on the settings row with the
 * given id.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudStoreSettingsDO;

import org.apache.ibatis.annotations.Param;

public interface CloudStoreSettingsDao extends BaseMapper<CloudStoreSettingsDO> {

    /**
     * A single call sets door status, door check status, name, remark and contract status
     * together.
     */
    int updateStoreStatus(@Param("ID")Integer id, @Param("DOOR_STATUS")Integer doorStatus, @Param("DOOR_CHECK_STATUS")Integer doorCheckStatus, @Param("NAME")String name, @Param("REMARK")String remark, @Param("CONTRACT_STATUS")Integer contractStatus);
}
