/*
 * Serializable code and name pair describing one store event type.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店事件类型
 */
@Data
public class CloudStoreSignVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 事件类型
     */
    private Integer code;

    /**
     * 事件名称
     */
    private String name;
}
