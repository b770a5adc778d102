/*
 * Serializable Lombok bean pairing a service user's id and name with a double close rate.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;

import lombok.Data;

@Data
public class CloudBusinessRateDTO implements Serializable {

    private static final long serialVersionUID = 8659651708225844311L;

    private String serviceUserId;

    private double closeRate;

    private String serviceUserName;
}
