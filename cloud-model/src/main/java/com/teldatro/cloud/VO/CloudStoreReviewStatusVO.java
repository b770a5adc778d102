/*
 * Carries the review state of one store: the store id passed to the constructor, a stage name, an
 * overall status code with its name, a current status code with its name, review and submit times
 * as strings, a reviewer name and an opinion text. No logic links the fields; setters store values
 * as given and getters return them unchanged. equals and hashCode use all ten fields, so two
 * instances for the same store with different review details are unequal. A fixed serialVersionUID
 * keeps serialized copies compatible while the fields stay the same.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

/**
 * There is no no-arg constructor, so every instance is created with a store id argument, which may
 * itself be null.
 */
public class CloudStoreReviewStatusVO implements Serializable {

    /**
     * Deserialization only accepts streams written with this same value; changing it breaks
     * reading of earlier serialized instances.
     */
    private static final long serialVersionUID = -2090902023613756889L;

    /**
     * Boxed Integer, so it may be null; it is set once by the constructor and can be replaced
     * later through setStoreId.
     */
    private Integer storeId;

    private String reviewStageName;

    /**
     * Nothing here keeps this code and reviewStatusNameOverall in step; setting one leaves the
     * other as it was.
     */
    private Integer reviewStatusOverall;

    private String reviewStatusNameOverall;

    /**
     * Kept apart from the overall status, and like it, the name in reviewStatusName is set
     * separately and can disagree with this code.
     */
    private Integer reviewStatus;

    private String reviewStatusName;

    /**
     * Both reviewTime and submitTime are kept as strings; no format or ordering between them is
     * checked.
     */
    private String reviewTime;

    private String reviewerName;

    private String reportOpinion;

    private String submitTime;

    /**
     * Only storeId is assigned; the other nine fields start null until their setters are called.
     */
    public CloudStoreReviewStatusVO(Integer storeId) {
        this.storeId = storeId;
    }

    public Integer getStoreId() {
        return this.storeId;
    }

    public String getReviewStageName() {
        return this.reviewStageName;
    }

    public Integer getReviewStatusOverall() {
        return this.reviewStatusOverall;
    }

    public String getReviewStatusNameOverall() {
        return this.reviewStatusNameOverall;
    }

    public Integer getReviewStatus() {
        return this.reviewStatus;
    }

    public String getReviewStatusName() {
        return this.reviewStatusName;
    }

    public String getReviewTime() {
        return this.reviewTime;
    }

    public String getReviewerName() {
        return this.reviewerName;
    }

    public String getReportOpinion() {
        return this.reportOpinion;
    }

    public String getSubmitTime() {
        return this.submitTime;
    }

    /**
     * Every field feeds hashCode, so changing storeId or any other field while the instance is a
     * HashMap key or HashSet element leaves it in the wrong bucket, where lookups no longer find
     * it.
     */
    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public void setReviewStageName(String reviewStageName) {
        this.reviewStageName = reviewStageName;
    }

    public void setReviewStatusOverall(Integer reviewStatusOverall) {
        this.reviewStatusOverall = reviewStatusOverall;
    }

    public void setReviewStatusNameOverall(String reviewStatusNameOverall) {
        this.reviewStatusNameOverall = reviewStatusNameOverall;
    }

    public void setReviewStatus(Integer reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public void setReviewStatusName(String reviewStatusName) {
        this.reviewStatusName = reviewStatusName;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public void setReportOpinion(String reportOpinion) {
        this.reportOpinion = reportOpinion;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Compares the three Integer fields first and then the seven strings, each null-safe,
     * returning false at the first mismatch.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CloudStoreReviewStatusVO)) return false;
        final CloudStoreReviewStatusVO other = (CloudStoreReviewStatusVO) o;
        // Lets a subclass that overrides canEqual refuse the comparison, so equality stays
        // symmetric between base and subclass instances.
        if (!other.canEqual(this)) return false;
        final Object this$storeId = this.getStoreId();
        final Object other$storeId = other.getStoreId();
        // Integer.equals compares values, so two distinct Integer objects holding the same store
        // id count as equal.
        if (this$storeId == null ? other$storeId != null : !this$storeId.equals(other$storeId)) return false;
        final Object this$reviewStatusOverall = this.getReviewStatusOverall();
        final Object other$reviewStatusOverall = other.getReviewStatusOverall();
        if (this$reviewStatusOverall == null ? other$reviewStatusOverall != null : !this$reviewStatusOverall.equals(other$reviewStatusOverall))
            return false;
        final Object this$reviewStatus = this.getReviewStatus();
        final Object other$reviewStatus = other.getReviewStatus();
        if (this$reviewStatus == null ? other$reviewStatus != null : !this$reviewStatus.equals(other$reviewStatus)) return false;
        final Object this$reviewStageName = this.getReviewStageName();
        final Object other$reviewStageName = other.getReviewStageName();
        if (this$reviewStageName == null ? other$reviewStageName != null : !this$reviewStageName.equals(other$reviewStageName))
            return false;
        final Object this$reviewStatusNameOverall = this.getReviewStatusNameOverall();
        final Object other$reviewStatusNameOverall = other.getReviewStatusNameOverall();
        if (this$reviewStatusNameOverall == null ? other$reviewStatusNameOverall != null : !this$reviewStatusNameOverall.equals(other$reviewStatusNameOverall))
            return false;
        final Object this$reviewStatusName = this.getReviewStatusName();
        final Object other$reviewStatusName = other.getReviewStatusName();
        if (this$reviewStatusName == null ? other$reviewStatusName != null : !this$reviewStatusName.equals(other$reviewStatusName))
            return false;
        final Object this$reviewTime = this.getReviewTime();
        final Object other$reviewTime = other.getReviewTime();
        if (this$reviewTime == null ? other$reviewTime != null : !this$reviewTime.equals(other$reviewTime)) return false;
        final Object this$reviewerName = this.getReviewerName();
        final Object other$reviewerName = other.getReviewerName();
        if (this$reviewerName == null ? other$reviewerName != null : !this$reviewerName.equals(other$reviewerName)) return false;
        final Object this$reportOpinion = this.getReportOpinion();
        final Object other$reportOpinion = other.getReportOpinion();
        if (this$reportOpinion == null ? other$reportOpinion != null : !this$reportOpinion.equals(other$reportOpinion))
            return false;
        final Object this$submitTime = this.getSubmitTime();
        final Object other$submitTime = other.getSubmitTime();
        if (this$submitTime == null ? other$submitTime != null : !this$submitTime.equals(other$submitTime)) return false;
        // Reached only when all ten fields match, counting two nulls as a match.
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CloudStoreReviewStatusVO;
    }

    /**
     * Combines the fields in the same order equals checks them, using multiplier 59 and starting
     * value 1, with 43 standing in for each null.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $storeId = this.getStoreId();
        // Integer.hashCode is the value itself; storeId 7 gives 1*59+7=66, and a following null
        // reviewStatusOverall gives 66*59+43=3937.
        result = result * PRIME + ($storeId == null ? 43 : $storeId.hashCode());
        final Object $reviewStatusOverall = this.getReviewStatusOverall();
        result = result * PRIME + ($reviewStatusOverall == null ? 43 : $reviewStatusOverall.hashCode());
        final Object $reviewStatus = this.getReviewStatus();
        result = result * PRIME + ($reviewStatus == null ? 43 : $reviewStatus.hashCode());
        final Object $reviewStageName = this.getReviewStageName();
        result = result * PRIME + ($reviewStageName == null ? 43 : $reviewStageName.hashCode());
        final Object $reviewStatusNameOverall = this.getReviewStatusNameOverall();
        result = result * PRIME + ($reviewStatusNameOverall == null ? 43 : $reviewStatusNameOverall.hashCode());
        final Object $reviewStatusName = this.getReviewStatusName();
        result = result * PRIME + ($reviewStatusName == null ? 43 : $reviewStatusName.hashCode());
        final Object $reviewTime = this.getReviewTime();
        result = result * PRIME + ($reviewTime == null ? 43 : $reviewTime.hashCode());
        final Object $reviewerName = this.getReviewerName();
        result = result * PRIME + ($reviewerName == null ? 43 : $reviewerName.hashCode());
        final Object $reportOpinion = this.getReportOpinion();
        result = result * PRIME + ($reportOpinion == null ? 43 : $reportOpinion.hashCode());
        final Object $submitTime = this.getSubmitTime();
        result = result * PRIME + ($submitTime == null ? 43 : $submitTime.hashCode());
        return result;
    }

    /**
     * Prints every field in declaration order, including reviewerName and reportOpinion text as
     * stored, with null fields shown as the text null.
     */
    public String toString() {
        return "CloudStoreReviewStatusVO(storeId=" + this.getStoreId() + ", reviewStageName=" + this.getReviewStageName() + ", reviewStatusOverall=" + this.getReviewStatusOverall() + ", reviewStatusNameOverall=" + this.getReviewStatusNameOverall() + ", reviewStatus=" + this.getReviewStatus() + ", reviewStatusName=" + this.getReviewStatusName() + ", reviewTime=" + this.getReviewTime() + ", reviewerName=" + this.getReviewerName() + ", reportOpinion=" + this.getReportOpinion() + ", submitTime=" + this.getSubmitTime() + ")";
    }
}
