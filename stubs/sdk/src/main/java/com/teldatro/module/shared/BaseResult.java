/*
 * Stand-in for the platform's shared result envelope (an outside library no registry serves).
 */
package com.teldatro.module.shared;

import lombok.Data;

/**
 * Result envelope: {@code isError} says whether the call failed, {@code data} carries the answer.
 */
@Data
public class BaseResult<T> {

    private Boolean isError;

    private T data;

    public static <T> BaseResult<T> success(T data) {
        BaseResult<T> result = new BaseResult<>();
        result.setIsError(false);
        result.setData(data);
        return result;
    }
}
