package com.teldatro.cloud.VO;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description GetAudioVolumeFeignVO
 */
@Data
@ToString
@EqualsAndHashCode
public class GetAudioVolumeFeignVO {

    /**
     * AI音量值
     */
    private Integer aiVolume;

    /**
     * AO音量值
     */
    private Integer aoVolume;
}
