package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.PlatformDepartmentApprovalDO;

/**
 * 部门列表
 */
public interface PlatformDepartmentsApprovalDao extends BaseMapper<PlatformDepartmentApprovalDO> {

}
