/*
 * Serializable Lombok data holder for a search keyword, its int id and two int search counters.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

@Data
public class CloudKeySearchHistoryVO implements Serializable {

    private int keywordId;

    private String keyword;

    private int searchUserCount;

    private int searchCount;
}
