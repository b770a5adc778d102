/*
 * Bean carrying a worker's name, work number and service number, all as strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * @description: 在智慧港口系统根据用户接口得到职工服务编号和智慧港口系统得到职工的名字
 */

@Data
public class OnDutyPersonDTO {
    private String name;
    private String workNo;
    private String serviceNo;
}
