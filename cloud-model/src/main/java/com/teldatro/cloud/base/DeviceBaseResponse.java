package com.teldatro.cloud.base;

import lombok.Data;

/**
 * 设备管理接口返回: status 为 comm_success 表示成功
 */
@Data
public class DeviceBaseResponse<T> {

    private String status;

    private String msg;

    private T data;
}
