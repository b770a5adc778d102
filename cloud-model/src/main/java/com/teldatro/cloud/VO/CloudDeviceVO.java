/*
 * Serializable value object holding one device's id, name, video id and two separate type fields,
 * a String deviceType and an Integer dType, read and written through plain getters and setters.
 * equals and hashCode both use all five fields, so two instances are interchangeable as map keys
 * or set members only when every field matches. A null field matches only another null. canEqual
 * lets a subclass refuse to be equal to a plain instance.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

/**
 * 设备
 */
public class CloudDeviceVO implements Serializable {
    /**
     * Fixed so that changing methods does not break reading back previously serialized instances,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 3782352764559675018L;

    private Integer deviceId;

    private String deviceName;

    private Integer deviceVideoId;

    private String 	deviceType;
    private Integer dType;

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Integer getDeviceVideoId() {
        return deviceVideoId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Under JavaBeans naming the pair getDType/setDType yields the property name "DType", not
     * "dType", which matters to any tool that maps by property name.
     */
    public Integer getDType() {
        return dType;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceVideoId(Integer deviceVideoId) {
        this.deviceVideoId = deviceVideoId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDType(Integer dType) {
        this.dType = dType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CloudDeviceVO)) return false;
        CloudDeviceVO other = (CloudDeviceVO) o;
        // Asking other.canEqual(this) keeps equality symmetric: if a subclass narrows canEqual to
        // its own type, the comparison fails in both directions.
        if (!other.canEqual(this)) return false;
        // Fields are checked in the order deviceId, deviceVideoId, dType, deviceName, deviceType,
        // and the first mismatch returns false.
        Object this$deviceId = this.getDeviceId(), other$deviceId = other.getDeviceId();
        if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId))
            return false;
        Object this$deviceVideoId = this.getDeviceVideoId(), other$deviceVideoId = other.getDeviceVideoId();
        if (this$deviceVideoId == null ? other$deviceVideoId != null : !this$deviceVideoId.equals(other$deviceVideoId))
            return false;
        Object this$dType = this.getDType(), other$dType = other.getDType();
        if (this$dType == null ? other$dType != null : !this$dType.equals(other$dType)) return false;
        Object this$deviceName = this.getDeviceName(), other$deviceName = other.getDeviceName();
        if (this$deviceName == null ? other$deviceName != null : !this$deviceName.equals(other$deviceName))
            return false;
        Object this$deviceType = this.getDeviceType(), other$deviceType = other.getDeviceType();
        // The last field decides the result directly instead of falling through to a return true.
        return this$deviceType == null ? other$deviceType == null : this$deviceType.equals(other$deviceType);
    }

    protected boolean canEqual(Object other) {
        return other instanceof CloudDeviceVO;
    }

    /**
     * Mixes the same five fields as equals, so equal objects hash alike, and a null field adds 43.
     * With all fields null: 1→102→6061→357642→21100921→1244954382. Larger values wrap silently on
     * int overflow.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $deviceId = this.getDeviceId();
        result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
        Object $deviceVideoId = this.getDeviceVideoId();
        result = result * PRIME + ($deviceVideoId == null ? 43 : $deviceVideoId.hashCode());
        Object $dType = this.getDType();
        result = result * PRIME + ($dType == null ? 43 : $dType.hashCode());
        Object $deviceName = this.getDeviceName();
        result = result * PRIME + ($deviceName == null ? 43 : $deviceName.hashCode());
        Object $deviceType = this.getDeviceType();
        result = result * PRIME + ($deviceType == null ? 43 : $deviceType.hashCode());
        return result;
    }

    public String toString() {
        return "CloudDeviceVO(deviceId=" + this.getDeviceId() + ", deviceName=" + this.getDeviceName() + ", deviceVideoId=" + this.getDeviceVideoId()  + ", deviceType=" + this.getDeviceType() + ", dType=" + this.getDType() + ")";
    }
}
