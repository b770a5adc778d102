/*
 * Records each onboarding or information-change request sent to the payment platform for a store.
 * The row id doubles as the request number. The row keeps the local send status alongside the
 * platform's application status, application and merchant numbers, signing link, audit opinion and
 * progress text.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 易宝入网申请表，id 作为请求号发给易宝
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_yibao_apply")
public class CloudYiBaoApplyDO extends IdNumEntity<Integer> {

    private Integer storeId;

    /**
     * 0 入网，1 信息变更
     */
    private Integer type;

    /**
     * 1 已发送，2 发送失败，3 已回调
     */
    private Integer status;

    /**
     * 易宝申请状态，如 AGREEMENT_SIGNING、REVIEW_BACK、COMPLETED
     */
    private String applicationStatus;

    private String applicationNo;

    private String merchantNo;

    private String agreementSignUrl;

    private String auditOpinion;

    private String progressDescription;

    /**
     * 创建时间，数据库默认当前时间
     */
    private Date createdTime;

    /**
     * 更新时间，数据库在更新时刷新
     */
    private Date updatedTime;
}
