/*
 * MyBatis-Plus mapper for CloudSearchDepartmentsDO. It adds an upsert of one department row and a
 * status update by department id.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;

import org.apache.ibatis.annotations.Param;

public interface CloudSearchDepartmentsDao extends BaseMapper<CloudSearchDepartmentsDO> {

    int upsert(@Param("param")CloudSearchDepartmentsDO param);

    int updateDepartmentStatus(@Param("ID")long deptId, @Param("STATUS")Integer status);
}
