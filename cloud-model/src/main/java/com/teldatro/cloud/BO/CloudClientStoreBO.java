/*
 * Serializable request body pairing a store id with an optional user id, both held as strings.
 */
package com.teldatro.cloud.BO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 用户最近选择的门店
 */
@Data
public class CloudClientStoreBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String storeId;

    /**
     * 为空时取当前用户
     */
    private String userId;
}
