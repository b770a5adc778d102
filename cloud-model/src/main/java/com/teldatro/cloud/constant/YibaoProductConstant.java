/*
 * Holds payment product codes as string constants, each value spelled exactly like its field name,
 * so a code can be passed straight through wherever a product identifier string is expected. The
 * codes cover merchant and user scan payments, official account and mini-program payments, fixed
 * QR codes for both wallets, D1 and T1 settlement, and enterprise withdrawals that arrive in two
 * hours, the next day or in real time.
 */
package com.teldatro.cloud.constant;

/**
 * @Description: 支付产品码
 */
public class YibaoProductConstant {
    /**
     * 订单扫码支付
     */
    public static final String MERCHANT_SCAN_WECHAT_OFFLINE = "MERCHANT_SCAN_WECHAT_OFFLINE";
    /**
     * Same order scan payment as the field above, but for Alipay instead of WeChat.
     */
    public static final String MERCHANT_SCAN_ALIPAY_OFFLINE = "MERCHANT_SCAN_ALIPAY_OFFLINE";

    /**
     * 微信公众号
     */
    public static final String WECHAT_OFFIACCOUNT_WECHAT_OFFLINE = "WECHAT_OFFIACCOUNT_WECHAT_OFFLINE";
    /**
     * 微信小程序支付
     */
    public static final String MINI_PROGRAM_WECHAT_OFFLINE = "MINI_PROGRAM_WECHAT_OFFLINE";

    /**
     * 支付宝小程序
     */
    public static final String MINI_PROGRAM_ALIPAY_OFFLINE = "MINI_PROGRAM_ALIPAY_OFFLINE";

    /**
     * 微信二维码支付
     */
    public static final String USER_SCAN_WECHAT_OFFLINE = "USER_SCAN_WECHAT_OFFLINE";

    /**
     * 支付宝二维码支付
     */
    public static final String USER_SCAN_ALIPAY_OFFLINE = "USER_SCAN_ALIPAY_OFFLINE";

    /**
     * 支付宝固定二维码
     */
    public static final String STATICQR_ALIPAY_OFFLINE = "STATICQR_ALIPAY_OFFLINE";

    /**
     * 微信固定二维码
     */
    public static final String STATICQR_WECHAT_OFFLINE = "STATICQR_WECHAT_OFFLINE";

    /**
     * D1结算
     */
    public static final String D1_MANUAL = "D1_MANUAL";

    /**
     * T1结算
     */
    public static final String T1_MANUAL = "T1_MANUAL";

    /**
     * 企业提现 - 2小时到账
     */
    public static final String ENTERPRISE_WITHDRAW_STANDARD_TWOHOURS = "ENTERPRISE_WITHDRAW_STANDARD_TWOHOURS";

    /**
     * 企业提现 - t+1 到账
     */
    public static final String ENTERPRISE_WITHDRAW_STANDARD_TOMORROW = "ENTERPRISE_WITHDRAW_STANDARD_TOMORROW";

    /**
     * 企业提现 - 实时到账
     */
    public static final String ENTERPRISE_WITHDRAW_STANDARD_REALTIME = "ENTERPRISE_WITHDRAW_STANDARD_REALTIME";

}
