/*
 * Holds a legal representative's name, licence details and front and back image URLs as strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class YibaoRegisterLegalDTO {

    private String legalName;

    private String legalLicenceType;

    private String legalLicenceNo;

    private String legalLicenceFrontUrl;

    private String legalLicenceBackUrl;



}
