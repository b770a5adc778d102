/*
 * Carries the profile of one store department as plain data: company and department names,
 * location, owner id, business licence and identity document details, photo references, bank card
 * data in a nested CloudStoreBankVO, and duty-guard flags. It holds no logic and enforces no rules
 * between fields; each field is read and written only through accessors that Lombok generates.
 * Status-like fields are boxed Integers, so a field that was never set reads as null rather than
 * zero.
 */
package com.teldatro.cloud.VO;

import java.util.List;

import lombok.Data;

@Data
public class GetDepartmentInfoVO {

    /**
     * 门店对应的公司名称
     */
    private String companyName;

    /**
     * 门店部门名称
     */
    private String departmentName;

    /**
     * 门店业务类别
     */
    private Integer businessCategory;

    /**
     * 部门id
     */
    private Integer depId;

    /**
     * 门店地区(区县)
     */
    private String areaName;

    /**
     * 门店对应的编码
     */
    private Integer groupId;

    /**
     * 门店地址
     */
    private String address;

    /**
     * 前台显示的门店名称 可能与 部门名称 不一致
     */
    private String managerName;

    /**
     * 业主id
     */
    private Integer shopOwnerId;

    /**
     * 任务办理端门店联系方式
     */
    private String phone;

    /**
     * 门店级别 营业执照图片
     */
    private String licensePic;

    /**
     * 门店级别 营业执照 统一社会信用代码
     */
    private String unifiedSocialCreditCode;

    /**
     * 门店级别 营业执照上公司名称
     */
    private String licenseName;

    /**
     * 门店级别 营业执照 法人代表
     */
    private String legalRepresentative;

    /**
     * 营业执照开始日期
     */
    private String licensePicStartDate;

    /**
     * 营业执照结束日期
     */
    private String licensePicEndDate;

    /**
     * 门店头像图片
     */
    private String shopPic;

    /**
     * 证件类型
     */
    private Integer idType;

    /**
     * 身份证号码
     */
    private String idNo;

    /**
     * 身份证正面照
     */
    private String idFrontPic;

    /**
     * 身份证背面照
     */
    private String idBackendPic;


    //门店照片
    private List<String> storePic;

    /**
     * 门脸照片
     */
    private String doorPic;

    /**
     * 收银照片
     */
    private String cashPic;

    /**
     * 货架商品照片
     */
    private String shelvesPic;

    /**
     * 身份证姓名
     */
    private String idName;

    /**
     * 是否是长期有效
     */
    private Integer validityStatus;

    /**
     * 证件有效时间开始
     */
    private String validityStartDate;

    /**
     * 证件有效时间结束
     */
    private String validityEndDate;

    /**
     * 身份证中地址省份
     */
    private String province;

    /**
     * 身份证中地址城市
     */
    private String city;

    /**
     * 身份证中地址区县
     */
    private String district;

    /**
     * 身份证中照片中填写的详细地址中的地市（市级）
     */
    private String cityName;

    /**
     * 身份证中照片中填写的详细地址
     */
    private String idAddress;

    /**
     * 身份证中照片中填写的手机号码
     */
    private String contactPhone;

    /**
     * 实际操作人物拍照
     */
    private String actualOperatorPic;

    /**
     * 绑定状态
     */
    private Integer bindStatus;

    /**
     * 银行卡信息
     */
    private CloudStoreBankVO cloudStoreBankVO;

    /**
     * 店长是否启用门店值班
     */
    private Integer dutyGuardServiceOn;

    /**
     * 是否已安排了门店值班
     */
    private Integer isOnDutyGuard;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 备注
     */
    private String remark;

    /**
     * 门店联系人电话
     */
    private String storeContactPhone;
}
