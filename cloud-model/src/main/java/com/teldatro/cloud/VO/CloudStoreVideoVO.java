/*
 * Pairs a video ID with its cloud ID and a store state string in a serializable object with
 * Lombok-generated accessors.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.io.Serializable;

/**
 * @description: 商铺视频数据
 **/
@Data
public class CloudStoreVideoVO implements Serializable {

    /**
     * 视频ID
     */
    private String videoId;

    /**
     * 云上ID
     */
    private String cloudId;

    private String storeState;
}
