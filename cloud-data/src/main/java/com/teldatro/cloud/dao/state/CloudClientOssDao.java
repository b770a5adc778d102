package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudClientOssDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * No custom queries; it inherits only the generic MyBatis-Plus mapper operations.
 */
public interface CloudClientOssDao extends BaseMapper<CloudClientOssDO> {

    /**
     * Inserts the whole list in one call, bound as CLOUD_IMAGE_LIST.
     */
    void batchInsert(@Param("CLOUD_IMAGE_LIST")List<CloudClientOssDO> cloudImageList);
}
