/*
 * Paged query for a store's event records by event types, a keyword such as an order number, and a
 * date range; empty types mean all shown types.
 */
package com.teldatro.cloud.query;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店事件记录查询
 */
@Data
public class CloudStoreRecordQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer storeId;

    /**
     * 事件类型，为空时取全部展示类型
     */
    private List<Integer> eventType;

    /**
     * 关键字（订单号等）
     */
    private String inputQuery;

    private Integer pageNum;

    private Integer pageSize;

    private String startDate;

    private String endDate;
}
