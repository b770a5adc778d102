/*
 * Pages the keyword ranking of one enterprise by pageNumber and pageSize.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 万集搜索关键词排行查询
 */
@Data
public class WanJiHistoryQuery {

    private String wdzEntId;

    private Integer pageNumber;

    private Integer pageSize;
}
