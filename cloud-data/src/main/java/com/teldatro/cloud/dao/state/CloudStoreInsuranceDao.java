/*
 * MyBatis-Plus mapper for CloudStoreInsuranceDO. It adds one update that sets a string time and a
 * status on the row with the given id.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudStoreInsuranceDO;

import org.apache.ibatis.annotations.Param;

public interface CloudStoreInsuranceDao extends BaseMapper<CloudStoreInsuranceDO> {

    int updateStatus(@Param("ID")Long id, @Param("TIME")String time, @Param("STATUS")Integer status);
}
