/*
 * Status codes of a cloud-watch record, watching (0), finished (1) or not watched (2), with a
 * lookup from code to name.
 */
package com.teldatro.cloud.enums;

/**
 * 云值守记录状态(cloud_client_store.status)
 */
public enum CloudWatchStateEnum {

    STORE_WATCH_STATE(0, "值守中"),
    STORE_FINISH_STATE(1, "值守结束"),
    STORE_CANCEL_STATE(2, "未值守");

    private final Integer code;

    private final String name;

    CloudWatchStateEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 记录状态码转为状态名称
     */
    public static String translateWanJiStoreState(Integer code) {
        for (CloudWatchStateEnum state : values()) {
            if (state.code.equals(code)) {
                return state.name;
            }
        }
        return null;
    }
}
