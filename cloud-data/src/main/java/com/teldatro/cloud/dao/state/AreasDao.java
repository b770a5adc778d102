/*
 * MyBatis-Plus mapper for AreasDO rows, with one extra query that maps a district string to an
 * AreaCityDTO.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.DTO.AreaCityDTO;
import com.teldatro.cloud.entity.AreasDO;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 县表 Mapper 接口
 * </p>
 *
 */
public interface AreasDao extends BaseMapper<AreasDO> {

    AreaCityDTO selectAreaCity(@Param("district") String address);
}
