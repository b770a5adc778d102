/*
 * Count for one service user on a date string. CloudMonthNumDTO.fromMonthServiceMap sums these num
 * fields per month.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;

import lombok.Data;

@Data
public class CloudMonthServiceNumDTO implements Serializable {

    private static final long serialVersionUID = -8766470034719382317L;

    private String date;

    private int num;

    private String serviceUserId;

    private String serviceUserName;
}
