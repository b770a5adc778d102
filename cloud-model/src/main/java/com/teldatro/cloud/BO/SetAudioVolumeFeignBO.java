/*
 * Holds aiVolume and aoVolume together with mainDeviceStatusId, card and userId in one mutable
 * object.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

@Data
public class SetAudioVolumeFeignBO {


    private Integer mainDeviceStatusId;

    private Integer card;

    private Integer userId;

    private Integer aiVolume;

    private Integer aoVolume;


}
