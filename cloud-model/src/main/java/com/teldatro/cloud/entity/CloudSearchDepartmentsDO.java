/*
 * Maps one row of the cloud_search_departments table through MyBatis-Plus, holding a merchant's
 * license, identity document, address, contact, status and enterprise fields. The id is left to
 * the database's auto-increment on insert. Two name fields sit outside the table and are filled
 * only by other code.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, and chain mode makes each
 * setter return this, so setId(1).setName("x") works as one expression.
 */
@Data
@TableName("cloud_search_departments")
@Accessors(chain = true)
public class CloudSearchDepartmentsDO implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized instances readable; changing it makes their
     * deserialization fail.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 营业执照图片
     */
    private String licensePic;

    /**
     * 营业执照/个体执照的开始日期
     */
    private String licensePicStartDate;

    /**
     * 营业执照/个体执照的结束日期
     */
    private String licensePicEndDate;

    /**
     * 证件类型
     */
    private Integer idType;

    /**
     * 经营分类
     */
    private Integer businessCategory;

    /**
     * 证件号码
     */
    private String idNo;

    /**
     * 证件正面图片
     */
    private String idFrontPic;

    /**
     * 证件反面图片
     */
    private String idBackendPic;

    /**
     * 法人姓名
     */
    private String idName;

    /**
     * 证件有效期
     */
    private Integer validityStatus;

    /**
     * 证件有效期开始时间
     */
    private String validityStartDate;

    /**
     * 证件有效期结束时间
     */
    private String validityEndDate;

    /**
     * 省
     */
    private String province;

    /**
     * 市
     */
    private String city;

    /**
     * 区
     */
    private String district;

    /**
     * 详细地址
     */
    private String idAddress;

    /**
     * 电话号码
     */
    private String contactPhone;

    /**
     * 经营者手持证件照图片
     */
    private String actualOperatorPic;

    /**
     * 开户许可证明
     */
    private String accountOpeningPermit;

    /**
     * 状态
     */
    private Integer rowStatus;

    /**
     * 创建时间
     */
    private LocalDateTime createTime;

    /**
     * 更新时间
     */
    private LocalDateTime updateTime;

    /**
     * 审核状态
     */
    private Integer applicationStatus;

    /**
     * 激活状态
     */
    private Integer activationStatus;

    /**
     * 统一社会信用代码
     */
    private String unifiedSocialCreditCode;

    /**
     * 执照名称
     */
    private String licenseName;

    /**
     * 法人代表
     */
    private String legalRepresentative;

    /**
     * 经营类型
     */
    private Integer businessType;

    /**
     * 是否启用保安
     */
    private Integer dutyGuardServiceOn;

    /**
     * 是否开通保安
     */
    private Integer isOnDutyGuard;

    /**
     * These unannotated fields are mapped as ordinary table columns, like every other field
     * without exist = false.
     */
    private String name;

    private Integer shopManagerId;

    private String shopManager;

    private String shopManagerPhone;

    /**
     * 商户号
     */
    private String merchantNo;

    /**
     * 公司id
     */
    private Integer enterpriseId;

    /**
     * Exist = false keeps this field out of the insert, update and select SQL that MyBatis-Plus
     * generates, so it stays null unless a custom query or the caller sets it.
     */
    @TableField(exist = false)
    private String enterpriseName;

    /**
     * Also not a column, like enterpriseName, so a display name for businessCategory must be set
     * by other code.
     */
    @TableField(exist = false)
    private String businessCategoryName;

    //门店联系电话
    private String storeContactPhone;

}
