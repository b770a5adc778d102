/*
 * MyBatis-Plus mapper for CloudClientStoreRelationDO. It adds one lookup that returns a single
 * relation row for a user id and a set of store ids.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudClientStoreRelationDO;

import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface CloudClientStoreRelationDao extends BaseMapper<CloudClientStoreRelationDO> {

    CloudClientStoreRelationDO selectNewStore(@Param("USER_ID") Integer userId, @Param("STORE_ID_SET") Set<String> storeIds);
}
