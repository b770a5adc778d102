package com.teldatro.cloud.VO;

import java.io.Serializable;

import com.teldatro.cloud.constant.CloudWatchConstant;

import lombok.Data;

/**
 * @description: 操作结果
 */
@Data
public class CloudOperateStateVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 1-成功 0-失败
     */
    private Integer state;

    /**
     * 结果描述
     */
    private String description;

    /**
     * Success result whose description is PULL_BLACK_SUCCESS_DESCRIPTION.
     */
    public static CloudOperateStateVO initSuccess() {
        return init(CloudWatchConstant.PULL_BLACK_SUCCESS_DESCRIPTION);
    }

    /**
     * Same state as initSuccess; only the description differs, END_SUCCESS_DESCRIPTION.
     */
    public static CloudOperateStateVO initEndCloudSuccess() {
        return init(CloudWatchConstant.END_SUCCESS_DESCRIPTION);
    }

    /**
     * Shared by both factories, so every VO they return has state SUCCESS_STATE and differs only
     * in description.
     */
    private static CloudOperateStateVO init(String description) {
        CloudOperateStateVO vo = new CloudOperateStateVO();
        vo.setState(CloudWatchConstant.SUCCESS_STATE);
        vo.setDescription(description);
        return vo;
    }
}
