/*
 * Serializable cloud-duty state for a store: task id, state and description. initSuccess gives the
 * started-successfully result.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import com.teldatro.cloud.constant.CloudWatchConstant;

import lombok.Data;

/**
 * @description: 门店云值守状态
 */
@Data
public class CloudStateVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 云值守任务id
     */
    private String cloudId;

    /**
     * 状态
     */
    private Integer state;

    /**
     * 描述
     */
    private String description;

    /**
     * Sets only state and description from CloudWatchConstant; cloudId stays null until the caller
     * sets it.
     */
    public static CloudStateVO initSuccess() {
        CloudStateVO vo = new CloudStateVO();
        vo.setState(CloudWatchConstant.SUCCESS_STATE);
        vo.setDescription(CloudWatchConstant.START_SUCCESS_DESCRIPTION);
        return vo;
    }
}
