/*
 * Volume query: the main device status id, an audio port and a user id.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * 查询设备音量
 */
@Data
public class GetAudioVolumeFeignBO {

    private Integer mainDeviceStatusId;

    /**
     * 音频口
     */
    private Integer card;

    private Integer userId;
}
