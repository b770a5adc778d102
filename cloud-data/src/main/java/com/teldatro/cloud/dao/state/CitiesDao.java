package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CitiesDO;

/**
 * <p>
 * 市表 Mapper 接口
 * </p>
 *
 */
public interface CitiesDao extends BaseMapper<CitiesDO> {

}
