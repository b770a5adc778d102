/*
 * Lists the cameras of one store, keyed by department id, with a free-text remark.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店的摄像头
 */
@Data
public class CloudStoreIpcVO implements Serializable {

    private static final long serialVersionUID = -7031806124768265258L;

    /**
     * 备注
     */
    private String remark;

    /**
     * 门店id
     */
    private Integer depId;


    /**
     * Lombok adds no default, so this stays null until set.
     */
    private List<CloudWatchDeviceIpcVO> cloudWatchDeviceIpcList;


}
