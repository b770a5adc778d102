/*
 * MyBatis-Plus mapper for CloudStorePicDO. It adds a batch insert of picture rows and a delete by
 * a list of integer ids.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudStorePicDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CloudStorePicDao extends BaseMapper<CloudStorePicDO> {

    void batchInsert(@Param("PIC_LIST")List<CloudStorePicDO> picList);

    void deleteUrlById(@Param("ID_LIST")List<Integer> urlIds);
}
