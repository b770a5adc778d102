/*
 * Holds one store's insurance record, including policy number, contact phone and coverage period.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店的保险信息
 */
@Data
public class CloudStoreInsuranceVO implements Serializable {

    private static final long serialVersionUID = -5446089115032883215L;

    /**
     * Integer wrapper, so an unset status stays null.
     */
    private Integer insuranceStatus;

    private Integer depId;

    private String insuranceName;

    private String policyNo;

    private String phone;

    private String storeName;

    /**
     * Start and end times are plain text, so comparing them needs parsing first.
     */
    private String insuranceStartTime;

    private String insuranceEndTime;


}
