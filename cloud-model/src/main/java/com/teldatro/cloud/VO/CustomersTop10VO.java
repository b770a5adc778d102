/*
 * One row of a customer ranking, pairing display identity with visit count.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 顾客消费排行
 */
@Data
public class CustomersTop10VO {

    private String avatarUrl;

    private String nickName;

    private String phone;

    private Integer visitCount;
}
