/*
 * Unchecked business exception carrying an optional numeric code next to its message. Every
 * constructor funnels into the two-argument one.
 */
package com.teldatro.cloud.exception;

/**
 * 云值守业务异常
 */
public class CloudWatchException extends RuntimeException {

    private final Integer code;

    /**
     * Leaves the code null, so handlers must allow for an exception without one.
     */
    public CloudWatchException(String message) {
        this(null, message);
    }

    public CloudWatchException(CloudWatchErrorCode errorCode) {
        this(errorCode.getErrorCode(), errorCode.getErrorText());
    }

    public CloudWatchException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
