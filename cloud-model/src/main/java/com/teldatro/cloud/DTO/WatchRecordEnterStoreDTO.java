/*
 * Pairs a department id with a RecordEnterStoreSummary of visitor counts.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class WatchRecordEnterStoreDTO {

    private Integer depId;
    /**
     * Lombok derives accessors from this field name, giving getGetServiceRecordEnterStore and
     * setGetServiceRecordEnterStore.
     */
    private RecordEnterStoreSummary getServiceRecordEnterStore;
}
