package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.ProvincesDO;

/**
 * <p>
 * 省表 Mapper 接口
 * </p>
 *
 */
public interface ProvincesDao extends BaseMapper<ProvincesDO> {

}
