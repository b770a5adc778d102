/*
 * Identifies the cloud_store_biz row, store, user and creation time. This lets content returned on
 * callback be tied back to that row.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 众安投保业务内容（RC4加密后交给众安，回调时原样带回）
 */
@Data
public class ZhonganBizContentVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * cloud_store_biz 记录id
     */
    private Long id;

    private Integer depId;

    private Integer userId;

    private String creatTime;
}
