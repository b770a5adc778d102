/*
 * Carries one event record as a serializable bean: time text, name, content, a list of picture
 * strings, type, video id, device name, order status, refund value and order number. The picture
 * list starts as an empty ArrayList, so a new record returns a list rather than null until setPic
 * replaces it. equals and hashCode cover all ten fields through the getters, comparing the picture
 * list by its content. CloudEventPageVO keeps these records in its eventRecord list, and its own
 * equals and hashCode call into this class's versions element by element.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件记录
 */
public class CloudEventRecordVO  implements Serializable {
    /**
     * Changing this value breaks deserialization of records serialized before the change.
     */
    private static final long serialVersionUID = 6770646492391563294L;

    /**
     * 事件衍生时间
     */
    private String time;

    /**
     * 事件名称
     */
    private String eventName;

    /**
     * 事件描述
     */
    private String eventContent;

    /**
     * 图片
     */
    private List<String> pic=new ArrayList<>();

    /**
     * 事件类型
     */
    private Integer eventType;

    /**
     * 视频id
     */
    private Integer deviceVideoId;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 订单状态
     */
    private Integer orderStatus;

    /**
     * As a boxed Integer this starts null. A null value matches only null in equals and adds 43 to
     * the hash.
     */
    private Integer hasRefund;
    /**
     * The order number is compared as an exact, case-sensitive string in equals.
     */
    private String orderNo;

    /**
     * The time is kept as text and never parsed, so two records naming the same instant in
     * different layouts are unequal.
     */
    public String getTime() {
        return time;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventContent() {
        return eventContent;
    }

    /**
     * This returns the held list itself, so changes made through it alter this record's equals and
     * hashCode.
     */
    public List<String> getPic() {
        return pic;
    }

    public Integer getEventType() {
        return eventType;
    }

    public Integer getDeviceVideoId() {
        return deviceVideoId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public Integer getHasRefund() {
        return hasRefund;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    /**
     * The given reference is kept as-is. Passing null replaces the empty-list default, and getPic
     * then returns null.
     */
    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setDeviceVideoId(Integer deviceVideoId) {
        this.deviceVideoId = deviceVideoId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setHasRefund(Integer hasRefund) {
        this.hasRefund = hasRefund;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * All ten fields take part, and a null field matches only null. The canEqual call keeps
     * equality symmetric with subclasses that narrow it.
     */
    @Override
    public boolean equals(Object o) {
        // The identity shortcut returns true before any field is read, including the picture list.
        if (o == this) return true;
        // A null argument fails this instanceof test, so equals(null) returns false without
        // reading any field.
        if (!(o instanceof CloudEventRecordVO)) return false;
        CloudEventRecordVO other = (CloudEventRecordVO) o;
        if (!other.canEqual(this)) return false;
        // The Integer fields are checked first and the strings and list after. Only the point
        // where a mismatch stops the method depends on this order, never the result.
        Object this$eventType = this.getEventType(), other$eventType = other.getEventType();
        if (this$eventType == null ? other$eventType != null : !this$eventType.equals(other$eventType))
            return false;
        Object this$deviceVideoId = this.getDeviceVideoId(), other$deviceVideoId = other.getDeviceVideoId();
        if (this$deviceVideoId == null ? other$deviceVideoId != null : !this$deviceVideoId.equals(other$deviceVideoId))
            return false;
        Object this$orderStatus = this.getOrderStatus(), other$orderStatus = other.getOrderStatus();
        if (this$orderStatus == null ? other$orderStatus != null : !this$orderStatus.equals(other$orderStatus))
            return false;
        Object this$hasRefund = this.getHasRefund(), other$hasRefund = other.getHasRefund();
        if (this$hasRefund == null ? other$hasRefund != null : !this$hasRefund.equals(other$hasRefund))
            return false;
        Object this$time = this.getTime(), other$time = other.getTime();
        if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
        Object this$eventName = this.getEventName(), other$eventName = other.getEventName();
        if (this$eventName == null ? other$eventName != null : !this$eventName.equals(other$eventName))
            return false;
        Object this$eventContent = this.getEventContent(), other$eventContent = other.getEventContent();
        if (this$eventContent == null ? other$eventContent != null : !this$eventContent.equals(other$eventContent))
            return false;
        // Pictures must match element for element in the same order, and a null list never equals
        // an empty one.
        Object this$pic = this.getPic(), other$pic = other.getPic();
        if (this$pic == null ? other$pic != null : !this$pic.equals(other$pic)) return false;
        Object this$deviceName = this.getDeviceName(), other$deviceName = other.getDeviceName();
        if (this$deviceName == null ? other$deviceName != null : !this$deviceName.equals(other$deviceName))
            return false;
        Object this$orderNo = this.getOrderNo(), other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        // This is reached only when all ten fields matched.
        return true;
    }

    /**
     * A subclass that narrows this to its own type makes base and subclass instances unequal in
     * both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CloudEventRecordVO;
    }

    /**
     * This uses the same ten fields as equals. A null field adds 43, and the pic list contributes
     * its content-based hash, which changes when the list is modified.
     */
    @Override
    public int hashCode() {
        // The hash starts at 1 and folds each field in with a multiplier of 59. For example, a
        // null eventType gives 1*59+43 = 102, and a null deviceVideoId next gives 102*59+43 =
        // 6061.
        final int PRIME = 59;
        int result = 1;
        Object $eventType = this.getEventType();
        result = result * PRIME + ($eventType == null ? 43 : $eventType.hashCode());
        Object $deviceVideoId = this.getDeviceVideoId();
        result = result * PRIME + ($deviceVideoId == null ? 43 : $deviceVideoId.hashCode());
        Object $orderStatus = this.getOrderStatus();
        result = result * PRIME + ($orderStatus == null ? 43 : $orderStatus.hashCode());
        Object $hasRefund = this.getHasRefund();
        result = result * PRIME + ($hasRefund == null ? 43 : $hasRefund.hashCode());
        Object $time = this.getTime();
        result = result * PRIME + ($time == null ? 43 : $time.hashCode());
        Object $eventName = this.getEventName();
        result = result * PRIME + ($eventName == null ? 43 : $eventName.hashCode());
        Object $eventContent = this.getEventContent();
        result = result * PRIME + ($eventContent == null ? 43 : $eventContent.hashCode());
        Object $pic = this.getPic();
        // An empty list hashes to 1 while a null list adds 43, so a fresh record and one given
        // setPic(null) hash differently, just as they are unequal.
        result = result * PRIME + ($pic == null ? 43 : $pic.hashCode());
        Object $deviceName = this.getDeviceName();
        result = result * PRIME + ($deviceName == null ? 43 : $deviceName.hashCode());
        Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        // The int arithmetic wraps on overflow, so the result can be negative.
        return result;
    }

    /**
     * A null picture list prints as null and the default empty list prints as [], so the output
     * shows which of the two a record holds.
     */
    @Override
    public String toString() {
        // The pic list prints through its own toString, so every picture string appears in the
        // output.
        return "CloudEventRecordVO(time=" + this.getTime() + ", eventName=" + this.getEventName() + ", eventContent=" + this.getEventContent() + ", pic=" + this.getPic() + ", eventType=" + this.getEventType() + ", deviceVideoId=" + this.getDeviceVideoId() + ", deviceName=" + this.getDeviceName() + ", orderStatus=" + this.getOrderStatus() + ", hasRefund=" + this.getHasRefund() + ", orderNo=" + this.getOrderNo() + ")";
    }
}
