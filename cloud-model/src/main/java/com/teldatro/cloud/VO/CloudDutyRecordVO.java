/*
 * Holds one duty record as a serializable bean: enterprise and service-user identifiers, login and
 * logout text, order totals, counts, and three durations each kept twice, as a raw Long and as
 * preformatted text. No method ties one field to another, so every setter stores exactly what it
 * receives and every getter returns it unchanged. equals, hashCode and toString all read fields
 * through the getters rather than the fields, so a subclass that overrides a getter changes all
 * three at once. Nothing here validates input; nulls, negative counts and inconsistent duration
 * pairs are all accepted and kept.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 值班记录信息
 */
public class CloudDutyRecordVO implements Serializable {


    /**
     * Changing this value breaks deserialization of records serialized before the change.
     */
    private static final long serialVersionUID = 7669879884579655768L;

    /**
     * 值班记录ID
     */
    private Integer id;

    /**
     * 企业id
     */
    private Integer enterpriseId;

    /**
     * 服务人员id
     */
    private Integer serviceUserId;

    /**
     *服务人员名称
     */
    private String serviceUserName;

    /**
     *登录时间
     */
    private String loginTime;

    /**
     *登出时间
     */
    private String logoutTime;

    /**
     *订单金额
     */
    private BigDecimal orderPrice;

    /**
     *订单数量
     */
    private Integer orderNum;

    /**
     *服务时长毫秒
     */
    private Long serviceTime;
    /**
     *服务时长格式化后
     */
    private String serviceTimeFormat;
    /**
     *提供服务次数
     */
    private Integer serviceNum;
    /**
     *在线时长毫秒
     */
    private Long onlineTime;
    /**
     *在线时长格式化后
     */
    private String onlineTimeFormat;
    /**
     *值班店铺数量
     */
    private Integer dutyStoreNum;

    /**
     *进店次数
     */
    private Integer enterStoreNum;
    /**
     *客户在店时长毫秒
     */
    private Long customerInStoreTime;
    /**
     *客户在店时长格式化后
     */
    private String customerInStoreTimeFormat;


    /**
     * Every field is a boxed type with no default, so an id, count or amount that was never set
     * reads back as null rather than zero, and callers doing arithmetic on it must check for null
     * first.
     */
    public Integer getId() {
        return id;
    }

    public Integer getEnterpriseId() {
        return enterpriseId;
    }

    public Integer getServiceUserId() {
        return serviceUserId;
    }

    public String getServiceUserName() {
        return serviceUserName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getLogoutTime() {
        return logoutTime;
    }

    /**
     * BigDecimal is immutable, so handing out the stored reference cannot let a caller change this
     * record's price or its hash.
     */
    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    /**
     * This is independent of getServiceTimeFormat. Nothing in this class derives the text from the
     * number, so the two can disagree if only one was set.
     */
    public Long getServiceTime() {
        return serviceTime;
    }

    /**
     * The text is returned exactly as it was set. Its layout is whatever the caller chose, and
     * equals compares it character for character.
     */
    public String getServiceTimeFormat() {
        return serviceTimeFormat;
    }

    public Integer getServiceNum() {
        return serviceNum;
    }

    public Long getOnlineTime() {
        return onlineTime;
    }

    public String getOnlineTimeFormat() {
        return onlineTimeFormat;
    }

    public Integer getDutyStoreNum() {
        return dutyStoreNum;
    }

    public Integer getEnterStoreNum() {
        return enterStoreNum;
    }

    public Long getCustomerInStoreTime() {
        return customerInStoreTime;
    }

    public String getCustomerInStoreTimeFormat() {
        return customerInStoreTimeFormat;
    }

    /**
     * No check is made, so null is accepted. A null id then matches only another null id in equals
     * and contributes 43 to the hash.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setEnterpriseId(Integer enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setServiceUserId(Integer serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public void setServiceUserName(String serviceUserName) {
        this.serviceUserName = serviceUserName;
    }

    /**
     * The text is stored as given and never parsed, so two records at the same instant written in
     * different formats are not equal.
     */
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLogoutTime(String logoutTime) {
        this.logoutTime = logoutTime;
    }

    /**
     * The scale is kept as given, and toString prints it through BigDecimal.toString, so a price
     * set as 10.00 prints as 10.00 and one set as 10.0 prints as 10.0.
     */
    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * This does not refresh serviceTimeFormat. Callers set the millisecond value and its formatted
     * text separately, and equals compares both.
     */
    public void setServiceTime(Long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setServiceTimeFormat(String serviceTimeFormat) {
        this.serviceTimeFormat = serviceTimeFormat;
    }

    public void setServiceNum(Integer serviceNum) {
        this.serviceNum = serviceNum;
    }

    /**
     * This does not touch onlineTimeFormat, so the raw and formatted online times can drift apart
     * unless both are set.
     */
    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOnlineTimeFormat(String onlineTimeFormat) {
        this.onlineTimeFormat = onlineTimeFormat;
    }

    public void setDutyStoreNum(Integer dutyStoreNum) {
        this.dutyStoreNum = dutyStoreNum;
    }

    public void setEnterStoreNum(Integer enterStoreNum) {
        this.enterStoreNum = enterStoreNum;
    }

    /**
     * This does not update customerInStoreTimeFormat, which is set on its own.
     */
    public void setCustomerInStoreTime(Long customerInStoreTime) {
        this.customerInStoreTime = customerInStoreTime;
    }

    public void setCustomerInStoreTimeFormat(String customerInStoreTimeFormat) {
        this.customerInStoreTimeFormat = customerInStoreTimeFormat;
    }

    /**
     * All seventeen fields take part, including the raw and formatted copies of each duration. A
     * null field matches only null.
     */
    @Override
    public boolean equals(Object o) {
        // The identity shortcut returns true without reading any field, which also covers a record
        // compared with itself while every field is null.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here before any getter on
        // the other object is reached.
        if (!(o instanceof CloudDutyRecordVO)) return false;
        CloudDutyRecordVO other = (CloudDutyRecordVO) o;
        // The subclass hook runs before any field is read, so a subclass that narrows canEqual
        // stays symmetric with this class.
        if (!other.canEqual(this)) return false;
        // The boxed numeric fields are compared first and the strings and BigDecimal after. The
        // order only decides which mismatch stops the method; the true or false result is the same
        // in any order.
        Object this$id = this.getId(), other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$enterpriseId = this.getEnterpriseId(), other$enterpriseId = other.getEnterpriseId();
        if (this$enterpriseId == null ? other$enterpriseId != null : !this$enterpriseId.equals(other$enterpriseId))
            return false;
        Object this$serviceUserId = this.getServiceUserId(), other$serviceUserId = other.getServiceUserId();
        if (this$serviceUserId == null ? other$serviceUserId != null : !this$serviceUserId.equals(other$serviceUserId))
            return false;
        Object this$orderNum = this.getOrderNum(), other$orderNum = other.getOrderNum();
        if (this$orderNum == null ? other$orderNum != null : !this$orderNum.equals(other$orderNum)) return false;
        // Long.equals is true only for another Long of the same value. Because both sides come
        // from typed getters, a Long is never compared against an Integer here.
        Object this$serviceTime = this.getServiceTime(), other$serviceTime = other.getServiceTime();
        if (this$serviceTime == null ? other$serviceTime != null : !this$serviceTime.equals(other$serviceTime))
            return false;
        Object this$serviceNum = this.getServiceNum(), other$serviceNum = other.getServiceNum();
        if (this$serviceNum == null ? other$serviceNum != null : !this$serviceNum.equals(other$serviceNum))
            return false;
        Object this$onlineTime = this.getOnlineTime(), other$onlineTime = other.getOnlineTime();
        if (this$onlineTime == null ? other$onlineTime != null : !this$onlineTime.equals(other$onlineTime))
            return false;
        Object this$dutyStoreNum = this.getDutyStoreNum(), other$dutyStoreNum = other.getDutyStoreNum();
        if (this$dutyStoreNum == null ? other$dutyStoreNum != null : !this$dutyStoreNum.equals(other$dutyStoreNum))
            return false;
        Object this$enterStoreNum = this.getEnterStoreNum(), other$enterStoreNum = other.getEnterStoreNum();
        if (this$enterStoreNum == null ? other$enterStoreNum != null : !this$enterStoreNum.equals(other$enterStoreNum))
            return false;
        Object this$customerInStoreTime = this.getCustomerInStoreTime(), other$customerInStoreTime = other.getCustomerInStoreTime();
        if (this$customerInStoreTime == null ? other$customerInStoreTime != null : !this$customerInStoreTime.equals(other$customerInStoreTime))
            return false;
        Object this$serviceUserName = this.getServiceUserName(), other$serviceUserName = other.getServiceUserName();
        if (this$serviceUserName == null ? other$serviceUserName != null : !this$serviceUserName.equals(other$serviceUserName))
            return false;
        Object this$loginTime = this.getLoginTime(), other$loginTime = other.getLoginTime();
        if (this$loginTime == null ? other$loginTime != null : !this$loginTime.equals(other$loginTime))
            return false;
        Object this$logoutTime = this.getLogoutTime(), other$logoutTime = other.getLogoutTime();
        if (this$logoutTime == null ? other$logoutTime != null : !this$logoutTime.equals(other$logoutTime))
            return false;
        // BigDecimal.equals compares scale as well as value, so 10.0 and 10.00 make two records
        // unequal.
        Object this$orderPrice = this.getOrderPrice(), other$orderPrice = other.getOrderPrice();
        if (this$orderPrice == null ? other$orderPrice != null : !this$orderPrice.equals(other$orderPrice))
            return false;
        Object this$serviceTimeFormat = this.getServiceTimeFormat(), other$serviceTimeFormat = other.getServiceTimeFormat();
        if (this$serviceTimeFormat == null ? other$serviceTimeFormat != null : !this$serviceTimeFormat.equals(other$serviceTimeFormat))
            return false;
        Object this$onlineTimeFormat = this.getOnlineTimeFormat(), other$onlineTimeFormat = other.getOnlineTimeFormat();
        if (this$onlineTimeFormat == null ? other$onlineTimeFormat != null : !this$onlineTimeFormat.equals(other$onlineTimeFormat))
            return false;
        Object this$customerInStoreTimeFormat = this.getCustomerInStoreTimeFormat(), other$customerInStoreTimeFormat = other.getCustomerInStoreTimeFormat();
        if (this$customerInStoreTimeFormat == null ? other$customerInStoreTimeFormat != null : !this$customerInStoreTimeFormat.equals(other$customerInStoreTimeFormat))
            return false;
        // This is reached only after all seventeen comparisons have passed.
        return true;
    }

    /**
     * A subclass that adds fields can override this to test for its own type. A base instance and
     * such a subclass instance then compare unequal in both directions, because each equals asks
     * the other side first.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CloudDutyRecordVO;
    }

    /**
     * This covers the same seventeen fields as equals. A null field adds 43, and BigDecimal's
     * scale-sensitive hash matches its equals.
     */
    @Override
    public int hashCode() {
        // The seed of 1 and the multiplier 59 fold the fields in one at a time. For example, an id
        // of 5 gives 1*59+5 = 64, and a null enterpriseId next gives 64*59+43 = 3819.
        final int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        // Integer.hashCode is the int value itself, so an id of 5 adds exactly 5 at this step.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $enterpriseId = this.getEnterpriseId();
        result = result * PRIME + ($enterpriseId == null ? 43 : $enterpriseId.hashCode());
        Object $serviceUserId = this.getServiceUserId();
        result = result * PRIME + ($serviceUserId == null ? 43 : $serviceUserId.hashCode());
        Object $orderNum = this.getOrderNum();
        result = result * PRIME + ($orderNum == null ? 43 : $orderNum.hashCode());
        Object $serviceTime = this.getServiceTime();
        // Long.hashCode is (int)(value ^ (value >>> 32)). For a non-negative value below 2^31,
        // such as 1500L, that is simply 1500.
        result = result * PRIME + ($serviceTime == null ? 43 : $serviceTime.hashCode());
        Object $serviceNum = this.getServiceNum();
        result = result * PRIME + ($serviceNum == null ? 43 : $serviceNum.hashCode());
        Object $onlineTime = this.getOnlineTime();
        result = result * PRIME + ($onlineTime == null ? 43 : $onlineTime.hashCode());
        Object $dutyStoreNum = this.getDutyStoreNum();
        result = result * PRIME + ($dutyStoreNum == null ? 43 : $dutyStoreNum.hashCode());
        Object $enterStoreNum = this.getEnterStoreNum();
        result = result * PRIME + ($enterStoreNum == null ? 43 : $enterStoreNum.hashCode());
        Object $customerInStoreTime = this.getCustomerInStoreTime();
        result = result * PRIME + ($customerInStoreTime == null ? 43 : $customerInStoreTime.hashCode());
        // String.hashCode depends only on the characters, so two records with equal names get the
        // same contribution here even when the String instances differ.
        Object $serviceUserName = this.getServiceUserName();
        result = result * PRIME + ($serviceUserName == null ? 43 : $serviceUserName.hashCode());
        Object $loginTime = this.getLoginTime();
        result = result * PRIME + ($loginTime == null ? 43 : $loginTime.hashCode());
        Object $logoutTime = this.getLogoutTime();
        result = result * PRIME + ($logoutTime == null ? 43 : $logoutTime.hashCode());
        Object $orderPrice = this.getOrderPrice();
        // BigDecimal.hashCode depends on both unscaled value and scale, which keeps the hash in
        // step with the scale-sensitive equals.
        result = result * PRIME + ($orderPrice == null ? 43 : $orderPrice.hashCode());
        Object $serviceTimeFormat = this.getServiceTimeFormat();
        result = result * PRIME + ($serviceTimeFormat == null ? 43 : $serviceTimeFormat.hashCode());
        Object $onlineTimeFormat = this.getOnlineTimeFormat();
        result = result * PRIME + ($onlineTimeFormat == null ? 43 : $onlineTimeFormat.hashCode());
        Object $customerInStoreTimeFormat = this.getCustomerInStoreTimeFormat();
        result = result * PRIME + ($customerInStoreTimeFormat == null ? 43 : $customerInStoreTimeFormat.hashCode());
        // The repeated multiply-and-add overflows int and wraps silently, so the result is often
        // negative. Reordering the steps would change every hash yet stay consistent with equals.
        return result;
    }

    /**
     * Each of the seventeen fields appears in declaration order, and a null field prints as the
     * word null. The BigDecimal price prints through its own toString, which can use exponent
     * notation such as 1E+3 for some scales.
     */
    @Override
    public String toString() {
        return "CloudDutyRecordVO(id=" + this.getId() + ", enterpriseId=" + this.getEnterpriseId() + ", serviceUserId=" + this.getServiceUserId() + ", serviceUserName=" + this.getServiceUserName() + ", loginTime=" + this.getLoginTime() + ", logoutTime=" + this.getLogoutTime() + ", orderPrice=" + this.getOrderPrice() + ", orderNum=" + this.getOrderNum() + ", serviceTime=" + this.getServiceTime() + ", serviceTimeFormat=" + this.getServiceTimeFormat() + ", serviceNum=" + this.getServiceNum() + ", onlineTime=" + this.getOnlineTime() + ", onlineTimeFormat=" + this.getOnlineTimeFormat() + ", dutyStoreNum=" + this.getDutyStoreNum() + ", enterStoreNum=" + this.getEnterStoreNum() + ", customerInStoreTime=" + this.getCustomerInStoreTime() + ", customerInStoreTimeFormat=" + this.getCustomerInStoreTimeFormat() + ")";
    }
}
