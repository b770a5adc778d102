/*
 * Serializable data holder for a department's device password and door settings, with accessors
 * generated by Lombok's @Data.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.io.Serializable;

@Data
public class WatchPasswordListVO implements Serializable {

    /**
     * A fixed version ID keeps serialized forms compatible while the fields stay unchanged.
     */
    private static final long serialVersionUID = 635470620496109469L;

    /**
     * 部门ID
     * */
    private Integer depId;

    /**
     * 设备密码
     * */
    private String doorPwd;

    /**
     * 开门线路
     * */
    private Integer doorSeq;

    /**
     * 开关门持续时间
     * */
    private Integer unlockDuration;

    /**
     * 开关门类型
     * */
    private Integer doorType;

    /**
     * 设备线路号
     * */
    private Integer doorLine;

}
