/*
 * MyBatis-Plus mapper for CloudClientStoreDO. It adds a lookup by user id and a set of store ids,
 * and an update of one row by string id with a Long timestamp.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudClientStoreDO;

import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface CloudClientStoreDao extends BaseMapper<CloudClientStoreDO> {

    CloudClientStoreDO selectNewCloudWatch(@Param("USER_ID")Integer userId, @Param("STORE_ID_SET")Set<String> storeIds);

    int updateCloudWatch(@Param("ID")String id, @Param("TIME")Long timestamp);
}
