/*
 * Serializable Lombok bean holding a date string, an average-time value, and a department id and
 * name.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;

import lombok.Data;

@Data
public class CloudAvgTimeDTO implements Serializable {

    private String date;

    private Long avgTime;

    private String depId;

    private String depName;

}
