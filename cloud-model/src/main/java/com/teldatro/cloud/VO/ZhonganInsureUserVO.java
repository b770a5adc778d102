/*
 * Serializable holder for an insured person's name, ID type and number, phone, birthday and
 * relation to the policyholder, all as strings.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.io.Serializable;

@Data
public class ZhonganInsureUserVO implements Serializable {

    /**
     * A fixed version ID keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = 3751075314393119097L;

    /**
     * 被保人姓名
     */
    private String insureUserName;
    /**
     * 被保人证件类型编码
     */
    private String insureCertiType;
    /**
     * 被保人证件号
     */
    private String insureCertiNo;
    /**
     * 被保人手机号码
     */
    private String insurePhoneNo;
    /**
     * 被保人出生日期
     */
    private String insureBirthday;
    /**
     * 被保人与投保人关系
     */
    private String relation;
}
