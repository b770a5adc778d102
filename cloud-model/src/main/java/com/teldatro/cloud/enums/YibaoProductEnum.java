/*
 * Lists every product opened during onboarding with the payment platform, each with its product
 * code from YibaoProductConstant, a charging method and a rate. Collection products (merchant
 * scan, user scan, official account, mini program and static QR) are charged by percentage at
 * 0.38. Settlement and withdrawal products use a fixed fee of zero.
 */
package com.teldatro.cloud.enums;

import com.teldatro.cloud.constant.YibaoProductConstant;

import java.math.BigDecimal;

/**
 * 易宝入网开通的产品及费率: name 为产品码, way 为计费方式(SINGLE_PERCENT 百分比 / SINGLE_FIXED 单笔固定), price 为费率
 */
public enum YibaoProductEnum {

    /**
     * The rate is a BigDecimal built from a string, so it holds exactly 0.38 rather than a binary
     * approximation. Each percentage entry carries its own copy, so changing one channel's rate
     * means editing only its line.
     */
    MERCHANT_SCAN_WECHAT_OFFLINE(YibaoProductConstant.MERCHANT_SCAN_WECHAT_OFFLINE, "SINGLE_PERCENT", new BigDecimal("0.38")),
    MERCHANT_SCAN_ALIPAY_OFFLINE(YibaoProductConstant.MERCHANT_SCAN_ALIPAY_OFFLINE, "SINGLE_PERCENT", new BigDecimal("0.38")),
    WECHAT_OFFIACCOUNT_WECHAT_OFFLINE(YibaoProductConstant.WECHAT_OFFIACCOUNT_WECHAT_OFFLINE, "SINGLE_PERCENT", new BigDecimal("0.38")),
    MINI_PROGRAM_WECHAT_OFFLINE(YibaoProductConstant.MINI_PROGRAM_WECHAT_OFFLINE, "SINGLE_PERCENT", new BigDecimal("0.38")),
    MINI_PROGRAM_ALIPAY_OFFLINE(YibaoProductConstant.MINI_PROGRAM_ALIPAY_OFFLINE, "SINGLE_PERCENT", new BigDecimal("0.38")),
    USER_SCAN_WECHAT_OFFLINE(YibaoProductConstant.USER_SCAN_WECHAT_OFFLINE, "SINGLE_PERCENT", new BigDecimal("0.38")),
    USER_SCAN_ALIPAY_OFFLINE(YibaoProductConstant.USER_SCAN_ALIPAY_OFFLINE, "SINGLE_PERCENT", new BigDecimal("0.38")),
    STATICQR_ALIPAY_OFFLINE(YibaoProductConstant.STATICQR_ALIPAY_OFFLINE, "SINGLE_PERCENT", new BigDecimal("0.38")),
    STATICQR_WECHAT_OFFLINE(YibaoProductConstant.STATICQR_WECHAT_OFFLINE, "SINGLE_PERCENT", new BigDecimal("0.38")),
    /**
     * Fixed-fee entries use BigDecimal.ZERO, so D1, T1 and the three withdrawal speeds each carry
     * a fixed fee of zero.
     */
    D1_MANUAL(YibaoProductConstant.D1_MANUAL, "SINGLE_FIXED", BigDecimal.ZERO),
    T1_MANUAL(YibaoProductConstant.T1_MANUAL, "SINGLE_FIXED", BigDecimal.ZERO),
    ENTERPRISE_WITHDRAW_STANDARD_TWOHOURS(YibaoProductConstant.ENTERPRISE_WITHDRAW_STANDARD_TWOHOURS, "SINGLE_FIXED", BigDecimal.ZERO),
    ENTERPRISE_WITHDRAW_STANDARD_TOMORROW(YibaoProductConstant.ENTERPRISE_WITHDRAW_STANDARD_TOMORROW, "SINGLE_FIXED", BigDecimal.ZERO),
    ENTERPRISE_WITHDRAW_STANDARD_REALTIME(YibaoProductConstant.ENTERPRISE_WITHDRAW_STANDARD_REALTIME, "SINGLE_FIXED", BigDecimal.ZERO);

    private final String name;

    private final String way;

    private final BigDecimal price;

    YibaoProductEnum(String name, String way, BigDecimal price) {
        this.name = name;
        this.way = way;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getWay() {
        return way;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
