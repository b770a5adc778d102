/*
 * Holds one organization's ids and names, its enterprise, and per-type device totals; Lombok
 * generates getters, setters, equality and text output over all fields.
 */
package com.teldatro.cloud.VO;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class DeptDeviceVo {

    /**
     * 组织id
     */
    private Integer deptId;

    private String deptName;

    /**
     * 企业id
     */
    private Integer enterpriseId;

    private String enterpriseName;


    private Integer dutyGuardServiceOn;

    /**
     * Status, id and name fields start null, while the count fields below start at zero, so a
     * caller can add to a count without a null check.
     */
    private Integer nvrStatus;
    private Integer posStatus;

    /**
     * nvr 总数，nvr离线数量
     * */
    private Integer nvrCount = 0;
    private Integer nvrOfflineCount = 0;

    /**
     * pos 总数，pos离线数量量
     * */
    private Integer posCount = 0;
    private Integer posOfflineCount = 0;

    /**
     * ipc各项设备统计
     * */
    private Integer ipcCount = 0;
    private Integer ipcOnlineCount = 0;
    private Integer ipcOfflineCount = 0;

}
