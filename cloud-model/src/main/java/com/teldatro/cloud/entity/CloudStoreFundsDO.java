/*
 * Maps one row of the cloud_store_funds table through MyBatis-Plus. Each row holds a store's bound
 * fund account: bank number, account holder and number, contact details and photo references.
 * Unlike the contract entity, it passes Integer as the superclass type argument. Lombok generates
 * the accessors and superclass-aware equals and hashCode.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 门店资金绑定表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_store_funds")
public class CloudStoreFundsDO extends IdNumEntity<Integer> {
    public static final String COLLECTION_NAME = "cloud_store_funds";

    /**
     * 门店微门户商城id
     */
    private Integer storeId;

    /**
     * 资金账户类型
     */
    private Integer type;

    /**
     * 行号
     */
    private String bankNo;

    /**
     * 绑定方式
     */
    private Integer bindWay;

    /**
     * 开户名称
     */
    private String bindGroupName;

    /**
     * 开户账号
     */
    private String bindAccountNo;

    /**
     * 账户类型
     */
    private String bindAccountType;

    /**
     * 姓名
     */
    private String bindUserName;

    /**
     * 手机号
     */
    private String bindUserPhone;

    /**
     * 数据状态
     */
    private Integer rowStatus;

    private String updateBy;
    private String createBy;

    /**
     * 银行卡正面照片
     */
    private String bankFrontPic;

    /**
     * 银行卡反面照片
     */
    private String bankBackendPic;

    /**
     * 开户许可证照片
     */
    private String accountOpeningPermitPic;
}
