/*
 * Response wrapper holding only a data payload, which serializes as {"data":...}.
 */
package com.teldatro.cloud.search.model;

import lombok.Data;

/**
 * 接口返回结果
 */
@Data
public class BaseResult<T> {

    private T data;

    public static <T> BaseResult<T> success(T data) {
        BaseResult<T> baseResult = new BaseResult<>();
        baseResult.setData(data);
        return baseResult;
    }
}
