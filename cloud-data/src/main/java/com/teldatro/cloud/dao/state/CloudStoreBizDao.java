/*
 * MyBatis-Plus mapper for CloudStoreBizDO. It adds one update that sets content, status and type
 * on the row with the given id.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudStoreBizDO;

import org.apache.ibatis.annotations.Param;

public interface CloudStoreBizDao extends BaseMapper<CloudStoreBizDO> {

    int updateStoreBiz(@Param("BIZ_CONTENT")String bizContent, @Param("STATUS")Integer status, @Param("TYPE")Integer type, @Param("ID")Long id);
}
