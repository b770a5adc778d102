/*
 * Request for a store's time range, with storeId validated as non-blank. A task id may be given so
 * that task's range is used, and dates may include a time.
 */
package com.teldatro.cloud.query;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * @description: 门店时间段查询，指定云值守任务时取该任务的时间段
 */
@Data
public class CloudRangeQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotBlank(message = "门店id不能为空")
    private String storeId;

    /**
     * 云值守任务id
     */
    private String cloudId;

    /**
     * yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss
     */
    private String startDate;

    private String endDate;
}
