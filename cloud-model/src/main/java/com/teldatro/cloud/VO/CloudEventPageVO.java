/*
 * Serializable page of event records paired with a beforeId cursor. The list is stored and
 * returned by reference, with no copy. Mutating the returned list therefore changes this page's
 * equality and hash. equals and hashCode cover both fields, with null matching only null.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

/**
 * 事件记录分页结果
 */
public class CloudEventPageVO  implements Serializable {

    private static final long serialVersionUID = 1306995009780782839L;

    /**
     * 事件id向前分页查询使用
     */
    private Integer beforeId;


    /**
     * The setter keeps the caller's list itself, so later changes the caller makes to that list
     * show up here.
     */
    private List<CloudEventRecordVO> eventRecord;

    public Integer getBeforeId() {
        return beforeId;
    }

    public List<CloudEventRecordVO> getEventRecord() {
        return eventRecord;
    }

    public void setBeforeId(Integer beforeId) {
        this.beforeId = beforeId;
    }

    public void setEventRecord(List<CloudEventRecordVO> eventRecord) {
        this.eventRecord = eventRecord;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CloudEventPageVO)) return false;
        CloudEventPageVO other = (CloudEventPageVO) o;
        // The reversed canEqual call keeps equality symmetric if a subclass narrows which types it
        // accepts.
        if (!other.canEqual(this)) return false;
        Object this$beforeId = this.getBeforeId(), other$beforeId = other.getBeforeId();
        if (this$beforeId == null ? other$beforeId != null : !this$beforeId.equals(other$beforeId))
            return false;
        Object this$eventRecord = this.getEventRecord(), other$eventRecord = other.getEventRecord();
        // List equality compares element by element in order, so the same records in a different
        // order make two pages unequal.
        if (this$eventRecord == null ? other$eventRecord != null : !this$eventRecord.equals(other$eventRecord))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CloudEventPageVO;
    }

    @Override
    public int hashCode() {
        // Example: with beforeId=5 and eventRecord null, the result is 1*59+5=64, then
        // 64*59+43=3819.
        final int PRIME = 59;
        int result = 1;
        Object $beforeId = this.getBeforeId();
        result = result * PRIME + ($beforeId == null ? 43 : $beforeId.hashCode());
        Object $eventRecord = this.getEventRecord();
        result = result * PRIME + ($eventRecord == null ? 43 : $eventRecord.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The list part prints through the list's own toString, which prints each record in turn.
        return "CloudEventPageVO(beforeId=" + this.getBeforeId() + ", eventRecord=" + this.getEventRecord() + ")";
    }
}
