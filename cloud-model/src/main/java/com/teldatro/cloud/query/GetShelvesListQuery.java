package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 商城货架查询
 */
@Data
public class GetShelvesListQuery {
    /** 所属企业*/
    private String wdzEntId;
    /** 所属门店 */
    private String wdzDeptId;
}
