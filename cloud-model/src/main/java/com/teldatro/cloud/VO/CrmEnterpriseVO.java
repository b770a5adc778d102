/*
 * Serializable value object for an enterprise's registration data: its name and credit code, the
 * legal person's identity details, image URLs for the licence and ID card sides, and the
 * responsible person's card type and phone; Lombok's @Data supplies the accessors, equality and
 * toString.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

@Data
public class CrmEnterpriseVO implements Serializable {
    /**
     * A fixed serial version id lets instances serialized earlier still deserialize after
     * compatible field changes.
     */
    private static final long serialVersionUID = -143789396900120522L;
    /**
     * 企业名
     */
    private String enterpriseName;
    /**
     * 信用代码
     */
    private String creditCode;
    /**
     * 法人姓名
     */
    private String legalPersonName;
    /**
     * 企业营业执照
     */
    private String attachmentBusinessUrl;
    /**
     * 法人证件姓名
     */
    private String idName;
    /**
     * 法人证件号
     */
    private String idCode;
    /**
     * 证件照正面
     */
    private String attachmentIDPositiveUrl;
    /**
     * 证件照反面
     */
    private String attachmentIDTheOtherSideUrl;
    /**
     * 负责人就是否为法人
     */
    private Integer isLegalPerson;
    /**
     * 负责人证件类型
     */
    private Integer cardType;

    /**
     * 负责人手机号
     */
    private String phone;
}
