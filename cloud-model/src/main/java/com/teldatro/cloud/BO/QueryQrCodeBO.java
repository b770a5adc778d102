/*
 * Holds a query's wdzDeptId as a String, with an operate mode code and a door lock index.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

@Data
public class QueryQrCodeBO {

    /**
     * 微电甄部门id
     */
    private String wdzDeptId;

    /**
     * 1,刷卡,2:二维码,3:人脸识别
     */
    private Integer operate;


    /**
     * 门锁的索引
     */
    private Integer doorSeq;
}
