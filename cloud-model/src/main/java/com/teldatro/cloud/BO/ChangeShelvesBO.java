package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * @Title: ChangeShelvesBO
 * @Description: 商品换货位入参
 */
@Data
public class ChangeShelvesBO {
    /** 所属企业*/
    private String wdzEntId;
    /** 所属门店 */
    private String wdzDeptId;
    /** 商品编号  */
    private String goodsNo;
    /** 货位编号*/
    private String shelfLocation;
}
