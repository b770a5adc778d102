/*
 * Generic MyBatis-Plus mapper for CloudSearchHistoryDO, marked with MyBatis's @Mapper annotation
 * and adding no statements.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudSearchHistoryDO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CloudSearchHistoryDao extends BaseMapper<CloudSearchHistoryDO> {

}
