/*
 * Result of a pre-start check: a success flag and message, plus an optional code. title, dType and
 * deviceId are set only through setters.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 云值守开启前的检查结果
 */
@Data
public class CloudCheckStateVO {

    private boolean success;

    private String message;

    /**
     * 失败时的错误码
     */
    private Integer code;

    private String title;

    private Integer dType;

    private Integer deviceId;

    /**
     * Declaring other constructors removes Java's implicit no-arg one, so this explicit one is
     * what allows an empty instance.
     */
    public CloudCheckStateVO() {
    }

    /**
     * Leaves code, title, dType and deviceId null.
     */
    public CloudCheckStateVO(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public CloudCheckStateVO(boolean success, String message, Integer code) {
        this.success = success;
        this.message = message;
        this.code = code;
    }
}
