/*
 * Maps one store-opening approval record in platform_department_approval, storing the reviewing
 * user, the review state code, the approval item and description, and the creation time as
 * formatted text. The database generates the id.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 门店开通审批记录表
 */
@Data
@TableName("platform_department_approval")
public class PlatformDepartmentApprovalDO {

    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 门店id
     */
    private Integer depId;

    private Integer userId;

    private String userName;

    private Integer applicationApply;

    /**
     * 审核状态，见 StoreReviewStateEnum
     */
    private Integer applicationStatus;

    private String approvalItem;

    private String approvalDescribe;

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String createTime;
}
