/*
 * Holds settlement bank account, licence and relation details as plain strings, with getters,
 * setters, equals, hashCode and toString generated by Lombok's @Data; nothing is validated here.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class YibaoRegisterAccountDTO {

    private String settlementDirection;

    private String bankAccountType;

    private String bankCardNo;

    private String bankCode;

    private String bankAccountName;

    private String licenceType;

    private String licenceNo;

    private String bankCardUrl;

    private String relation;

    private String relationCertUrl;
}
