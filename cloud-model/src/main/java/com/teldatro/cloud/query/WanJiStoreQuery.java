/*
 * Selects a store of an enterprise by wdzEntId and wdzDeptId.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 万集门店查询
 */
@Data
public class WanJiStoreQuery {

    private String wdzEntId;

    private String wdzDeptId;
}
