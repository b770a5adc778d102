/*
 * MyBatis-Plus mapper for CloudStoreFundsDO with only the generic operations.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudStoreFundsDO;

public interface CloudStoreFundsDao extends BaseMapper<CloudStoreFundsDO> {

}
