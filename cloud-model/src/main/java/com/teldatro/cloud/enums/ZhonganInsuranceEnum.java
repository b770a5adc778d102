/*
 * Numeric notifyType values in insurance notifications: 1 for a new policy, 2 for renewal, 3 for
 * cancellation.
 */
package com.teldatro.cloud.enums;

/**
 * 众安通知类型(notifyType)
 */
public enum ZhonganInsuranceEnum {

    /** 投保 */
    ORDER(1),
    /** 续保 */
    RENEWAL(2),
    /** 退保 */
    CANCEL(3);

    private final int code;

    ZhonganInsuranceEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
