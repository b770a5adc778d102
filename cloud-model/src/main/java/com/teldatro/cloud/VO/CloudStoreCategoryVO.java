/*
 * Serializable code and name pair for one store business category.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店业态
 */
@Data
public class CloudStoreCategoryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer code;

    private String name;
}
