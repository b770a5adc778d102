/*
 * Carries the input for editing a store's details: the operator's identity document, business
 * license, store photos, address, contact phones, industry category and bank account. Lombok's
 * @Data generates the getters, setters, toString, equals and hashCode, and the class can be sent
 * through Java serialization.
 */
package com.teldatro.cloud.BO;

import com.teldatro.cloud.VO.CloudStoreBankVO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * With callSuper set to false, equals and hashCode compare only the fields declared here, which is
 * complete because the class extends only Object.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class EditDepartmentInfoBO implements Serializable {
    /**
     * A fixed value stops Java serialization from computing one from the class shape, so changing
     * the fields does not alone change the stream identifier.
     */
    private static final long serialVersionUID = -4663006852043027833L;

    /** 所属门店 */
    private Integer depId;

    /** 1：个人选择大健康行业分类，0：学生/退休人员/自由职业者不需要行业分类 */
    private int businessCategory;

    /** 营业执照 */
    private String licensePic;
    /** 营业执照-证件图片的开始时间 */
    private String licensePicStartDate;
    /** 营业执照-证件图片的结束时间 */
    private String licensePicEndDate;
    /** 证件类型编码 */
    private Integer idType;
    /** 证件号码 */
    private String idNo;
    /** 证件正面照 */
    private String idFrontPic;
    /** 证件反面照 */
    private String idBackendPic;

    /** 门店照片集 */
    private List<String> storePic;
    /** 门头招牌照*/
    private String doorPic;
    /** 收银台照*/
    private String cashPic;
    /** 货架照*/
    private String shelvesPic;
    /** 门店联系电话*/
    private String storeContactPhone;

    /** 经营者身份证-姓名 */
    private String idName;
    /** 证件有效期类型 */
    private Integer validityStatus;
    /** 实际经营者-有效期开始日期 */
    private String validityStartDate;
    /** 实际经营者-有效期结束日期 */
    private String validityEndDate;

    /** 地址所在省 */
    private String province;
    /** 地址所在市 */
    private String city;
    /** 地址所在区 */
    private String district;
    /** 详细地址 */
    private String idAddress;
    /** 联系电话 */
    private String contactPhone;
    /** 实际经营者照片 */
    private String actualOperatorPic;

    /** 营业执照-统一社会信用代码 */
    private String unifiedSocialCreditCode;
    /** 营业执照-名称 */
    private String licenseName;
    /** 营业执照-法人代表 */
    private String legalRepresentative;

    /** 开户信息*/
    private CloudStoreBankVO storeBank;

    /** 行业类型ID */
    private Integer businessType;
}
