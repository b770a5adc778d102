package com.teldatro.cloud.VO;

import java.io.Serializable;

import org.springframework.beans.BeanUtils;

import lombok.Data;

/**
 * @description: 证件识别结果（身份证正反面或营业执照合并为一条）
 */
@Data
public class CredentialResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 证件类型
     */
    private String type;

    /**
     * 出生日期 yyyy-MM-dd
     */
    private String birthDate;

    /**
     * 签发机关
     */
    private String issueAuthority;

    /**
     * 有效期开始 yyyy-MM-dd
     */
    private String validStartDate;

    /**
     * 有效期结束 yyyy-MM-dd
     */
    private String validEndDate;

    /**
     * 省id
     */
    private String province;

    /**
     * 市id
     */
    private String city;

    /**
     * 区id
     */
    private String district;

    /**
     * 省/市/区 名称
     */
    private String cityName;

    /**
     * 区以后的详细地址
     */
    private String address;

    /**
     * Copies every property of one OCR result whose name this VO shares; the caller then
     * overrides what needs normalising.
     */
    public void fromOcrCredentialResultVO(OcrCredentialResultVO ocrCredentialResult) {
        BeanUtils.copyProperties(ocrCredentialResult, this);
    }
}
