/*
 * Maps one saved search keyword per row, owned by a user and tagged as a goods or order search,
 * with an auto-incremented id.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 用户搜索关键字历史表
 */
@Data
@TableName("cloud_search_history")
public class CloudSearchHistoryDO {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer userId;

    /**
     * 类型：0 商品名称，1 订单关键字
     */
    private Integer type;

    /**
     * 关键字
     */
    private String content;
}
