/*
 * Serializable category tree node; children holds nodes of this same type, forming two levels
 * under a pid.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店经营类目（两级）
 */
@Data
public class CloudStoreNewCategoryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 上级类目，-1 为一级类目
     */
    private Integer pid;

    private Integer id;

    private String text;

    private List<CloudStoreNewCategoryVO> children;
}
