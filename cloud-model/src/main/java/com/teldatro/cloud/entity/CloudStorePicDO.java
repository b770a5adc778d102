/*
 * Maps one row of the cloud_store_pic table through MyBatis-Plus, linking a store id to a picture
 * URL, its picture type code and a row status.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 门店图片表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_store_pic")
public class CloudStorePicDO extends IdNumEntity<Integer> {

    private Integer storeId;

    private String picUrl;

    /**
     * 图片类型，见 StorePicTypeEnum
     */
    private Integer picType;

    private Integer rowStatus;

    private String createBy;
}
