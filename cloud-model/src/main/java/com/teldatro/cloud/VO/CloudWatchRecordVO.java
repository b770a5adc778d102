/*
 * Serializable entry of the cloud-duty history: store, operator, time as a string, operation type
 * and a list of image URLs.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 云值守开启/关闭记录
 */
@Data
public class CloudWatchRecordVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String storeName;

    /**
     * 操作人
     */
    private String receptionStaffName;

    /**
     * 操作时间
     */
    private String time;

    /**
     * 操作类型
     */
    private Integer type;

    /**
     * 开启时上传的图片
     */
    private List<String> imageUrl;
}
