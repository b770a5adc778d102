package com.teldatro.cloud.entity;

import lombok.Data;

/**
 * 平台其他服务的接口返回: isError 为 false 且 code 为 0 表示成功
 */
@Data
public class HttpResponseEntity<T> {

    private Integer code;

    private Boolean isError;

    private String message;

    private T data;
}
