package com.teldatro.cloud.base;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import lombok.Data;

import java.io.Serializable;

/**
 * 分页查询参数: skip 为从 0 开始的页序号, limit 为每页条数, filter 为查询条件
 */
@Data
public class PageBaseQuery<T> implements Serializable {

    private Long skip;

    private Long limit;

    /**
     * 是否需要总数
     */
    private Boolean count;

    private T filter;

    /**
     * 转换为 MyBatis-Plus 分页(页码从 1 开始)
     */
    public <E> IPage<E> translatePageQuery() {
        return new Page<>(skip + 1, limit);
    }
}
