package com.teldatro.cloud.common;

import lombok.Data;

import java.io.Serializable;

/**
 * 统一返回结果, code 200 为成功, 由 {@link ResultUtil} 构造
 */
@Data
public class Result<T> implements Serializable {

    private Integer code;

    private String message;

    private T data;
}
