/*
 * Names the request-source platforms read from the Platform header; only one value is defined.
 */
package com.teldatro.cloud.enums;

/**
 * 请求来源平台，取自请求头 Platform
 */
public enum CloudPlatformEnum {

    BILLIARDS("billiards");

    private final String code;

    CloudPlatformEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
