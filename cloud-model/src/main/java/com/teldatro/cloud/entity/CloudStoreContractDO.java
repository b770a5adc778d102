/*
 * Maps one row of the cloud_store_contract table through MyBatis-Plus. Each row holds a store's
 * signing status, merchant number and payment-channel authentication results. Lombok generates the
 * accessors, and equals and hashCode also compare the superclass fields.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 门店签约信息表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_store_contract")
public class CloudStoreContractDO extends IdNumEntity<Long> {
    public static final String COLLECTION_NAME = "cloud_store_contract";

    /**
     * 门店微门户商城id
     */
    private Integer storeId;

    /**
     * 易宝签约状态
     */
    private Integer yibaoSign;

    /**
     * 代理协议书扫描件
     */
    private String agreementSignUrl;

    /**
     * 商户号
     */
    private String merchantNo;

    /**
     * 微信认证结果
     */
    private Integer weixinAuth;

    /**
     * 支付宝认证结果
     */
    private Integer alipayAuth;

    /**
     * 数据状态
     */
    private Integer rowStatus;
}
