package com.teldatro.cloud.base;

import lombok.Data;

/**
 * 万集接口返回: code 为 0 或 200 表示成功(依接口而定)
 */
@Data
public class ResponseBaseParent<T> {

    private Integer code;

    private String message;

    private T data;
}
