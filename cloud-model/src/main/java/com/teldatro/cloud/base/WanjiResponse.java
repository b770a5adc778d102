package com.teldatro.cloud.base;

import lombok.Data;

/**
 * 万集值守服务及台球服务接口返回: code 为 0 表示成功
 */
@Data
public class WanjiResponse<T> {

    private Integer code;

    private Boolean isError;

    private T data;
}
