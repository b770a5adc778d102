package com.teldatro.cloud.VO;

import java.io.Serializable;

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
     * Takes the values one OCR result holds; a side of the card that lacks a value (null) keeps
     * what an earlier side gave. The caller then normalises dates, type and address.
     */
    public void fromOcrCredentialResultVO(OcrCredentialResultVO ocrCredentialResult) {
        if (ocrCredentialResult.getType() != null) {
            this.type = ocrCredentialResult.getType();
        }
        if (ocrCredentialResult.getBirthDate() != null) {
            this.birthDate = ocrCredentialResult.getBirthDate();
        }
        if (ocrCredentialResult.getIssueAuthority() != null) {
            this.issueAuthority = ocrCredentialResult.getIssueAuthority();
        }
        if (ocrCredentialResult.getAddress() != null) {
            this.address = ocrCredentialResult.getAddress();
        }
    }
}
