/*
 * Channel values sent as feeType when querying authorisation; getName returns the text the
 * platform expects.
 */
package com.teldatro.cloud.enums;

/**
 * 易宝授权查询的渠道类型(feeType)
 */
public enum YibaoFeeTypeEnum {

    WECHAT("WECHAT"),
    ALIPUTONG("ALIPAY");

    private final String name;

    YibaoFeeTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
