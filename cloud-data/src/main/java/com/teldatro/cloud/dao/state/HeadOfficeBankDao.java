/*
 * MyBatis-Plus mapper for HeadOfficeBankDO. It adds one lookup of bank rows filtered by name and
 * sign.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.HeadOfficeBankDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HeadOfficeBankDao extends BaseMapper<HeadOfficeBankDO> {

    /**
     * SIZE is passed to the statement with the name and sign, alongside the filter.
     */
    List<HeadOfficeBankDO> selectBankByNameSign(@Param("NAME")String name, @Param("SIGN")Integer sign, @Param("SIZE")int size);
}
