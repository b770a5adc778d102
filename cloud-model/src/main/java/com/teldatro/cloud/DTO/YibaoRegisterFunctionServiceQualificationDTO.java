/*
 * Carries two string fields with Lombok-generated accessors and no validation.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class YibaoRegisterFunctionServiceQualificationDTO {


    private String shareScene;


    private String shareCertificate;
}
