/*
 * MyBatis-Plus mapper for CloudStoreContractDO. It adds a delete keyed by merchant number and an
 * update of the WeChat and Alipay auth flags by id.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudStoreContractDO;

import org.apache.ibatis.annotations.Param;

public interface CloudStoreContractDao extends BaseMapper<CloudStoreContractDO> {

    /**
     * The argument named deptId is bound to the statement under the name MERCHANT_NO.
     */
    int deleteContractByDeptId(@Param("MERCHANT_NO")String deptId);

    int updateAuth(@Param("ID")Long id, @Param("WEIXIN_AUTH")Integer weixinAuth, @Param("ALIPAY_AUTH")Integer alipayAuth);
}
