/*
 * Maps one insurance request per row: the store, the encrypted business content sent to the
 * insurer, the progress state and the notification type received back.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 门店投保业务表，保存发给众安的加密业务内容
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_store_biz")
public class CloudStoreBizDO extends IdNumEntity<Long> {

    private Integer storeId;

    /**
     * 0 已生成，1 已回调
     */
    private Integer status;

    /**
     * 众安回调的通知类型
     */
    private Integer type;

    /**
     * RC4加密后的业务内容
     */
    private String bizContent;
}
