package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudClientOssDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The generic MyBatis-Plus mapper operations plus a batch insert.
 */
public interface CloudClientOssDao extends BaseMapper<CloudClientOssDO> {

    /**
     * Inserts the whole list in one call, bound as CLOUD_IMAGE_LIST.
     */
    void batchInsert(@Param("CLOUD_IMAGE_LIST")List<CloudClientOssDO> cloudImageList);
}
