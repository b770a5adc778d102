/*
 * Request to start or end cloud watch, naming the store by storeId or, when that is empty, by
 * shopId, plus remark and pictures.
 */
package com.teldatro.cloud.query;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 开启/结束云值守
 */
@Data
public class CloudStateStartQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 门店id，为空时由 shopId 换算
     */
    private String storeId;

    private String shopId;

    private String remark;

    /**
     * 开启时上传的图片地址
     */
    private List<String> file;
}
