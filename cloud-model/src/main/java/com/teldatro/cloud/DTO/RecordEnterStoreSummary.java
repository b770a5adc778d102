/*
 * Data holder for three store visitor counts, kept as Integer so each may be null.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class RecordEnterStoreSummary {

    private Integer enterStoreNum; //进店人数
    private Integer watchShoreNum; //围店人数
    private Integer enterStoreTimes; //进店人次
}
