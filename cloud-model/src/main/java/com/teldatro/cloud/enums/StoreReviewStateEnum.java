/*
 * Codes 0 to 8 for a store's review state, where every code above REJECTED (4) belongs to the
 * payment platform's second review, with a code-to-name lookup.
 */
package com.teldatro.cloud.enums;

/**
 * 门店审核状态(cloud_search_departments.application_status)。平台初审的状态码都不大于 REJECTED，
 * 支付平台(易宝)二审的状态码都大于它
 */
public enum StoreReviewStateEnum {

    TO_BE_SUBMITTED(0, "待提交"),
    /**
     * 商户已提交，等待平台受理，展示为审核中
     */
    TO_BE_APPLY(1, "待审核"),
    REVIEWING(2, "审核中"),
    APPROVED(3, "审核通过"),
    REJECTED(4, "审核驳回"),
    YIBAO_REVIEWING(5, "易宝审核中"),
    YIBAO_REJECTED(6, "易宝审核驳回"),
    YIBAO_FAIL(7, "易宝审核失败"),
    YIBAO_APPROVED(8, "易宝审核通过");

    private final Integer code;

    private final String name;

    StoreReviewStateEnum(Integer code, String name) {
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
     * Static lookup by code beside the instance getter. It scans every constant, so 5 gives the
     * name of YIBAO_REVIEWING, while null or unknown codes return null.
     */
    public static String getName(Integer code) {
        for (StoreReviewStateEnum state : values()) {
            if (state.code.equals(code)) {
                return state.name;
            }
        }
        return null;
    }
}
