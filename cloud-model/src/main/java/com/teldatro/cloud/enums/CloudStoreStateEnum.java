/*
 * Codes a store as open (0) or under cloud watch (1), for both the main-line status and watch
 * history operations.
 */
package com.teldatro.cloud.enums;

/**
 * 门店状态(主线 dutyGuardStatus 与云值守历史的操作类型)
 */
public enum CloudStoreStateEnum {

    STORE_OPEN_STATE(0, "营业中"),
    STORE_WATCH_STATE(1, "值守中");

    private final Integer code;

    private final String name;

    CloudStoreStateEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Returns the name of the constant whose code equals the argument by linear scan. A null or
     * unknown code gives null.
     */
    public static String fetchNameByCode(Integer code) {
        for (CloudStoreStateEnum state : values()) {
            if (state.code.equals(code)) {
                return state.name;
            }
        }
        return null;
    }
}
