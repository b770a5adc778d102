package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * OCR 服务返回的一张证件图片的识别结果
 */
@Data
public class OcrCredentialResultVO {

    /**
     * face 身份证正面, back 身份证反面
     */
    private String type;

    private String birthDate;

    /**
     * 签发机关
     */
    private String issueAuthority;

    /**
     * 有效期, 如 2015.03.01-2035.03.01
     */
    private String validPeriod;

    /**
     * 营业执照成立日期
     */
    private String establishDate;

    private String address;
}
