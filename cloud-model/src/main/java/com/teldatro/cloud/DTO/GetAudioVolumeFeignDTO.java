/*
 * Holds card, aiVolume and aoVolume as nullable Integers, with Lombok-generated accessors.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class GetAudioVolumeFeignDTO {
    private Integer card;
    private Integer aiVolume;
    private Integer aoVolume;
}
