/*
 * Names a store and a receipt ticket id, the key used to look up its recordings.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 按小票查询收银录像
 */
@Data
public class PosRecordQuery {

    private Integer depId;

    private String ticketId;
}
