package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class YibaoRegisterMerchantSubjectDTO {

    /**
     * 签名方式：1：印章，2：代签名
     */
    private String signType;

    /**
     * 营业执照的登记注册号
     * 根据营业执照类型填写统一社会信用代码或工商注册号，如为旧版营业执照，请填写营业执照编号
     */
    private String licenceNo;

    /**
     * 营业执照图片url地址
     */
    private String licenceUrl;

    /**
     * 营业执照上图章上的名称
     * 营业执照上图章上的文字
     */
    private String signName;

    /**
     * 商户简称
     * 商户简称，不超过10个字
     */
    private String shortName;

    /**
     * 开户许可证地址
     * 开户许可证图片URL
     */
    private String openAccountLicenceUrl;

    /**
     * 手持营业执照图片
     */
    private String handLicenceUrl;

    /**
     * 开始日期
     * 营业执照有效期的起始时间，格式为 “yyyyMMdd”
     */
    private String enterpriseCreditStart;

    /**
     * 结束日期
     * 营业执照有效期的结束时间，格式为“yyyyMMdd”
     */
    private String enterpriseCreditExpired;

    /**
     * 证件期限类型
     * 证件期限类型，1 为期限证件如 xxxx年xx月xx日 前(后)，2 为长期证件, 比如 xxxx 年 xx 月 xx 日 至 长期
     */
    private String validityType;
}
