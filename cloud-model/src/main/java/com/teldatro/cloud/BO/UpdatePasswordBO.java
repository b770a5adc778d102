/*
 * Holds depId and pwd together with door settings: the lock index, unlock duration, door type and
 * door line.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

@Data
public class UpdatePasswordBO {

    private Integer depId;

    private String pwd;

    /**
     *  门锁的索引
     */
    private Integer doorSeq;

    /**
     * 开锁时长
     */
    private Integer unlockDuration;

    /**
     * 门类型
     */
    private Integer doorType;

    /**
     * 门锁的路线
     */
    private Integer doorLine;

}
