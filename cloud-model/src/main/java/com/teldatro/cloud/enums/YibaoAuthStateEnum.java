/*
 * Translates the payment platform's real-name authorisation state text into the locally stored
 * number, 0 or 1.
 */
package com.teldatro.cloud.enums;

/**
 * 易宝微信/支付宝实名授权状态: authorizeState 为易宝返回值, code 为本地存储值
 */
public enum YibaoAuthStateEnum {

    UNAUTHORIZED("UNAUTHORIZED", 0),
    AUTHORIZED("AUTHORIZED", 1);

    private final String authorizeState;

    private final Integer code;

    YibaoAuthStateEnum(String authorizeState, Integer code) {
        this.authorizeState = authorizeState;
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Matches the argument against the platform's state text rather than the stored number.
     * "AUTHORIZED" gives the constant whose code is 1, and null or other text gives null.
     */
    public static YibaoAuthStateEnum fetchByCode(String authorizeState) {
        for (YibaoAuthStateEnum state : values()) {
            if (state.authorizeState.equals(authorizeState)) {
                return state;
            }
        }
        return null;
    }
}
