/*
 * Collects paging metadata for a response, taken from a MyBatis-Plus page, a remote page or a
 * watch-service record, beside a data payload. The skip-based init methods share initPaging, which
 * turns the query's zero-based skip into a one-based currentPage. Only
 * initFromCloudManageFilterQueryPage fills data; after the other methods the caller sets it.
 */
package com.teldatro.cloud.base;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.teldatro.cloud.DTO.WatchServiceRecordDTO;
import lombok.Data;

/**
 * 分页返回结果, data 一般为当前页的列表
 */
@Data
public class PageBaseResult<T> {

    private T data;

    /**
     * 每页条数
     */
    private Long limit;

    /**
     * 当前页, 从 1 开始
     */
    private Long currentPage;

    /**
     * 总条数
     */
    private Long totalNum;

    /**
     * 总页数
     */
    private Long page;

    /**
     * 分页信息取自数据库分页, data 由调用方填入
     */
    public void initFromCloudManageFilterQuery(IPage<?> iPage, PageBaseQuery<?> query) {
        initPaging(iPage.getTotal(), iPage.getPages(), query);
    }

    /**
     * Copies pageNum unshifted, unlike the skip-based overloads, and keeps a null pageNum or
     * pageSize as null.
     */
    public void initFromCloudManageFilterQuery(IPage<?> iPage, Integer pageNum, Integer pageSize) {
        this.totalNum = iPage.getTotal();
        this.page = iPage.getPages();
        this.currentPage = pageNum == null ? null : pageNum.longValue();
        this.limit = pageSize == null ? null : pageSize.longValue();
    }

    /**
     * 分页信息与 data 都取自远程返回的分页
     */
    @SuppressWarnings("unchecked")
    public void initFromCloudManageFilterQueryPage(Page<?> iPage, PageBaseQuery<?> query) {
        initPaging(iPage.getTotal(), iPage.getPages(), query);
        // This is an unchecked cast: T must be a List of the page's record type, or a later typed
        // read of data throws ClassCastException.
        this.data = (T) iPage.getRecords();
    }

    /**
     * 分页信息取自值守服务返回, data 由调用方填入
     */
    public void initWatchServiceRecordDTO(WatchServiceRecordDTO<?> recordDTO, PageBaseQuery<?> query) {
        initPaging(recordDTO.getTotal(), recordDTO.getPages(), query);
    }

    /**
     * query 的 skip 为从 0 开始的页序号
     */
    private void initPaging(long total, long pages, PageBaseQuery<?> query) {
        this.totalNum = total;
        this.page = pages;
        this.limit = query.getLimit();
        // Skip 0 gives currentPage 1 and skip 4 gives 5. A null skip leaves currentPage null
        // rather than failing on unboxing.
        this.currentPage = query.getSkip() == null ? null : query.getSkip() + 1;
    }
}
