/*
 * Holds the editable settings of one device (its name, door lock index, unlock duration, password,
 * voice and volume levels, door type and line) in one mutable object.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all the fields.
 */
@Data
public class EditDeviceInfoBO {

    private Integer depId;

    private Integer mainDeviceStatusId;

    private Integer id;
    /**
     * 名称
     */

    private String name;

    /**
     * 门锁的序号
     */
    private Integer doorSeq;

    /**
     * 开锁时长
     */
    private Integer unlockDuration;

    /**
     * 密码
     */
    private String password;

    /**
     * 语音编号
     */
    private Integer voiceNo;

    /**
     *音量
     */
    private Integer volume;

    /**
     * 回音音量
     */
    private Integer echoVolume;

    /**
     * 呼叫时会配套的语音
     */
    private String pickupVoiceNo;

    /**
     * 门类型
     */
    private Integer doorType;

    /**
     * 门锁的路线
     */
    private Integer doorLine;
}
