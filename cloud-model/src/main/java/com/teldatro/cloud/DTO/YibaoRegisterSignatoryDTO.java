/*
 * Holds the signatory's name and mobile number; Lombok's @Data supplies the accessors.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class YibaoRegisterSignatoryDTO {

    /**
     * 签约人姓名
     */
    private String signatoryName;

    /**
     * 签约人手机号
     */
    private String signatoryMobile;
}
