/*
 * Asks a store's device to play the audio found at url on each listed output card.
 */
package com.teldatro.cloud.query;

import lombok.Data;

import java.util.List;

/**
 * 值守设备播放音频
 */
@Data
public class WatchPlayAudioQuery {

    private Integer depId;

    /**
     * 音频输出口
     */
    private List<Integer> audio_cards;

    private String url;
}
