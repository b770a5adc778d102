/*
 * One page of results: the records, a long total count and an int page count.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

import java.util.List;

/**
 * 值守服务返回的分页记录
 */
@Data
public class WatchServiceRecordDTO<T> {

    private List<T> records;

    private long total;

    private int pages;
}
