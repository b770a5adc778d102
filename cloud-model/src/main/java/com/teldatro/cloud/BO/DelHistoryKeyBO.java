/*
 * Serializable request to delete one search-history keyword; type selects which history the
 * keyword is in.
 */
package com.teldatro.cloud.BO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 删除搜索历史
 */
@Data
public class DelHistoryKeyBO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0-商品名称 1-订单关键字
     */
    private Integer type;

    private String keyword;
}
