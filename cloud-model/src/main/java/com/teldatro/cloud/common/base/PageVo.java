package com.teldatro.cloud.common.base;

import lombok.Data;

import java.util.List;

/**
 * 分页结果: 本地分页用 setRecords 填入, 与远程返回一样从 getData 读出
 */
@Data
public class PageVo<E> {

    private Integer total;

    private List<E> data;

    private Object extData;

    public void setRecords(List<E> records) {
        this.data = records;
    }
}
