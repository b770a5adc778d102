/*
 * Catalogue of cloud-watch error codes, numbered consecutively from 1001 to 1029, each with its
 * message text. CloudWatchException takes a constant and copies both fields into itself.
 */
package com.teldatro.cloud.exception;

import com.teldatro.cloud.constant.CloudWatchConstant;

/**
 * 云值守错误码
 */
public enum CloudWatchErrorCode {

    PARAMS_FALSE(1001, "参数错误"),
    TOKEN_NOT_EXIST(1002, "token不存在"),
    TOKEN_NOT_INVALID(1003, "token已失效"),
    STORE_ID_NOT_EXIST(1004, "门店id不存在"),
    STORE_QUERY_FALSE(1005, "门店查询失败"),
    PERMISSION_REJECT(1006, "没有该门店的权限"),
    NO_PERMISSION_ERROR(1007, "没有云值守权限"),
    CLIENT_INFO_NOT(1008, "未查询到用户信息"),
    /**
     * These two take their text from CloudWatchConstant, so editing that constant changes these
     * error messages too.
     */
    CURRENT_STORE_CLOUD_WATCH_ERROR(1009, CloudWatchConstant.CURRENT_STORE_CLOUD_WATCH_ERROR),
    CURRENT_STORE_REPEAT_CLOUD_WATCH_ERROR(1010, CloudWatchConstant.CURRENT_STORE_REPEAT_CLOUD_WATCH_ERROR),
    MASTER_CLOUD_WATCH_STATE_FAIL(1011, "主线云值守状态更新失败"),
    MASTER_STORE_INFO_ERROR(1012, "主线门店信息获取失败"),
    DEVICE_CLOUD_WATCH_STATE_FAIL(1013, "设备云值守状态更新失败"),
    DEVICE_INFO_FAIL(1014, "设备信息获取失败"),
    DEVICE_ID_NOT_ONLINE(1015, "设备不在线"),
    DEVICE_DOOR_NOT_BIND_ERROR(1016, "门店未绑定门禁设备"),
    BIND_DEVICE(1017, "门店未绑定设备"),
    STORE_DEVICE_OFFLINE(1018, "门店设备离线"),
    INDOOR_OUTDOOR_ERROR(1019, "门禁设备状态异常"),
    LACK_NO_ERROR(1020, "门店缺少编号"),
    LACK_LICENSE_ERROR(1021, "门店缺少营业执照"),
    CLOUD_WATCH_CUSTOMER_FAIL(1022, "值守人员查询失败"),
    CLOUD_WATCH_CUSTOMER_NOT_EXIST(1023, "没有在线的值守人员"),
    CLOUD_WATCH_PLAY_AUDIO_ERROR(1024, "设备播放语音失败"),
    WATCH_KAKFA_ERROR(1025, "云值守消息发送失败"),
    WATCH_INTERFACE_ERROR(1026, "值守服务接口调用失败"),
    WAN_JI_INTERFACE_ERROR(1027, "万集接口调用失败"),
    FOREIGN_INTERFACE_ERROR(1028, "外部接口调用失败"),
    /**
     * The last code is 1029; a new constant should take an unused number, since nothing here stops
     * two constants sharing one.
     */
    INTERFACE_PAGE_ERROR(1029, "分页参数错误");

    private final Integer errorCode;

    private final String errorText;

    CloudWatchErrorCode(Integer errorCode, String errorText) {
        this.errorCode = errorCode;
        this.errorText = errorText;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }
}
