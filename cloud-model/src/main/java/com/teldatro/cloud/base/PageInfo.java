/*
 * Holds one page of remote records with its total count, page count, page size and current page.
 */
package com.teldatro.cloud.base;

import lombok.Data;

import java.util.List;

/**
 * 远程分页数据
 */
@Data
public class PageInfo<T> {

    private List<T> records;

    private Integer total;

    private Integer pages;

    private Integer size;

    private Integer current;
}
