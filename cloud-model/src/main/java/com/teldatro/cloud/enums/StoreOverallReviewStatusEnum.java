/*
 * Folds the nine detailed states of the platform's first review and the payment platform's second
 * review into four overall states. Each constant lists the detailed states it covers.
 */
package com.teldatro.cloud.enums;

import java.util.Arrays;
import java.util.List;

/**
 * 门店整体审核状态: 平台初审与支付平台二审合并后的状态
 */
public enum StoreOverallReviewStatusEnum {

    TO_BE_SUBMITTED(0, "待提交", StoreReviewStateEnum.TO_BE_SUBMITTED),
    REVIEWING(1, "审核中", StoreReviewStateEnum.TO_BE_APPLY, StoreReviewStateEnum.REVIEWING,
            StoreReviewStateEnum.APPROVED, StoreReviewStateEnum.YIBAO_REVIEWING),
    APPROVED(2, "审核通过", StoreReviewStateEnum.YIBAO_APPROVED),
    REJECTED(3, "审核驳回", StoreReviewStateEnum.REJECTED, StoreReviewStateEnum.YIBAO_REJECTED,
            StoreReviewStateEnum.YIBAO_FAIL);

    private final Integer code;

    private final String name;

    private final List<StoreReviewStateEnum> reviewStates;

    StoreOverallReviewStatusEnum(Integer code, String name, StoreReviewStateEnum... reviewStates) {
        this.code = code;
        this.name = name;
        this.reviewStates = Arrays.asList(reviewStates);
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 由审核状态码({@link StoreReviewStateEnum})得到整体审核状态, 未知状态返回 null
     */
    public static StoreOverallReviewStatusEnum getOverallReview(Integer reviewStatus) {
        // Searches each overall state's list in turn and returns the owner of the first matching
        // code. Code 3, approval by the platform alone, still gives REVIEWING, and only 8 gives
        // APPROVED; null or unknown codes give null.
        for (StoreOverallReviewStatusEnum overall : values()) {
            for (StoreReviewStateEnum state : overall.reviewStates) {
                if (state.getCode().equals(reviewStatus)) {
                    return overall;
                }
            }
        }
        return null;
    }
}
