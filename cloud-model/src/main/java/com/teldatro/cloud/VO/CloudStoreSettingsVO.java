/*
 * Holds a department's store settings as a mutable serializable bean of seven wrapper fields, read
 * and written through plain getters and setters with no checks. The one-argument constructor fills
 * depId and presets the two door codes, while the no-arg one leaves everything for later setters.
 * equals compares all seven fields by value with null matching only null, canEqual keeps that
 * comparison symmetric with subclasses, and hashCode mixes the same fields so instances work as
 * hash keys while unchanged. Changing a field after putting an instance into a hash-based
 * collection changes its hash, so the entry may no longer be found.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

/**
 * Per-department store settings. equals, hashCode and toString each list every field, so a new
 * field must be added to all three.
 */
public class CloudStoreSettingsVO implements Serializable {

    /**
     * Fixed so serialized forms written earlier still deserialize. Changing it makes them fail.
     */
    private static final long serialVersionUID = -5008903279502674831L;

    /**
     * Every field is a wrapper or String, so null means unset; only depId and the two door codes
     * are ever filled by a constructor.
     */
    private Integer depId;

    private Integer doorStatus;

    private Integer doorCheckStatus;

    private String remark;

    private Integer businessCategory;

    private String categoryName;

    private String contactPhone;

    /**
     * Presets doorStatus to 0 and doorCheckStatus to 1. The no-arg constructor leaves both null.
     * Two objects with the same depId made by different constructors are therefore not equal.
     */
    public CloudStoreSettingsVO(Integer depId) {
        this.depId = depId;
        // Autoboxing turns 0 and 1 into Integer values, so getDoorStatus and getDoorCheckStatus
        // return non-null until a setter passes null.
        this.doorStatus = 0;
        this.doorCheckStatus = 1;
    }

    /**
     * Leaves every field null, including depId.
     */
    public CloudStoreSettingsVO() {
    }

    public Integer getDepId() {
        // Returns the stored reference; a caller that unboxes it to int gets a
        // NullPointerException when depId is unset, as after the no-arg constructor.
        return this.depId;
    }

    public Integer getDoorStatus() {
        return this.doorStatus;
    }

    public Integer getDoorCheckStatus() {
        return this.doorCheckStatus;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getBusinessCategory() {
        return this.businessCategory;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    public void setDepId(Integer depId) {
        this.depId = depId;
    }

    public void setDoorStatus(Integer doorStatus) {
        // Stores the argument as given with no range check; passing null makes this object unequal
        // to a fresh one-argument instance with the same depId.
        this.doorStatus = doorStatus;
    }

    public void setDoorCheckStatus(Integer doorCheckStatus) {
        this.doorCheckStatus = doorCheckStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBusinessCategory(Integer businessCategory) {
        this.businessCategory = businessCategory;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Wrapper Integers are compared by value, and a null matches only a null. So an unset
     * doorStatus differs from one set to 0.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CloudStoreSettingsVO)) return false;
        final CloudStoreSettingsVO other = (CloudStoreSettingsVO) o;
        // Asks the other object whether it accepts this one, so a subclass overriding canEqual
        // refuses a plain instance in both directions.
        if (!other.canEqual(this)) return false;
        final Object this$depId = this.getDepId();
        final Object other$depId = other.getDepId();
        // Example: depId 7 against 7 passes through Integer.equals; null against 7 returns false
        // at once; null against null moves on to doorStatus.
        if (this$depId == null ? other$depId != null : !this$depId.equals(other$depId)) return false;
        final Object this$doorStatus = this.getDoorStatus();
        final Object other$doorStatus = other.getDoorStatus();
        if (this$doorStatus == null ? other$doorStatus != null : !this$doorStatus.equals(other$doorStatus)) return false;
        final Object this$doorCheckStatus = this.getDoorCheckStatus();
        final Object other$doorCheckStatus = other.getDoorCheckStatus();
        if (this$doorCheckStatus == null ? other$doorCheckStatus != null : !this$doorCheckStatus.equals(other$doorCheckStatus))
            return false;
        final Object this$businessCategory = this.getBusinessCategory();
        final Object other$businessCategory = other.getBusinessCategory();
        if (this$businessCategory == null ? other$businessCategory != null : !this$businessCategory.equals(other$businessCategory))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        // String fields compare case-sensitively, so remarks differing only in letter case make
        // the objects unequal.
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$categoryName = this.getCategoryName();
        final Object other$categoryName = other.getCategoryName();
        if (this$categoryName == null ? other$categoryName != null : !this$categoryName.equals(other$categoryName))
            return false;
        final Object this$contactPhone = this.getContactPhone();
        final Object other$contactPhone = other.getContactPhone();
        if (this$contactPhone == null ? other$contactPhone != null : !this$contactPhone.equals(other$contactPhone))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CloudStoreSettingsVO;
    }

    /**
     * Uses the same seven fields as equals so equal objects hash alike. A null adds 43 in place of
     * the field's hash.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $depId = this.getDepId();
        // Example: depId 5 gives 1*59+5 = 64; a null doorStatus then gives 64*59+43 = 3819, and
        // each later field repeats the step.
        result = result * PRIME + ($depId == null ? 43 : $depId.hashCode());
        final Object $doorStatus = this.getDoorStatus();
        result = result * PRIME + ($doorStatus == null ? 43 : $doorStatus.hashCode());
        final Object $doorCheckStatus = this.getDoorCheckStatus();
        result = result * PRIME + ($doorCheckStatus == null ? 43 : $doorCheckStatus.hashCode());
        final Object $businessCategory = this.getBusinessCategory();
        result = result * PRIME + ($businessCategory == null ? 43 : $businessCategory.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $categoryName = this.getCategoryName();
        result = result * PRIME + ($categoryName == null ? 43 : $categoryName.hashCode());
        final Object $contactPhone = this.getContactPhone();
        result = result * PRIME + ($contactPhone == null ? 43 : $contactPhone.hashCode());
        return result;
    }

    public String toString() {
        // Field order here follows declaration, which differs from the order equals and hashCode
        // walk; both orders must list every field.
        return "CloudStoreSettingsVO(depId=" + this.getDepId() + ", doorStatus=" + this.getDoorStatus() + ", doorCheckStatus=" + this.getDoorCheckStatus() + ", remark=" + this.getRemark() + ", businessCategory=" + this.getBusinessCategory() + ", categoryName=" + this.getCategoryName() + ", contactPhone=" + this.getContactPhone() + ")";
    }
}
