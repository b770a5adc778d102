/*
 * Builds Result objects. success fills code 200, the message "success" and the given data, while
 * error uses the caller's code and message and leaves data null.
 */
package com.teldatro.cloud.common;

/**
 * 构造 {@link Result}
 */
public class ResultUtil {

    public static final int SUCCESS_CODE = 200;

    public static <T> Result<T> success(T data) {
        Result<T> result = new Result<>();
        result.setCode(SUCCESS_CODE);
        result.setMessage("success");
        result.setData(data);
        return result;
    }

    public static Result success() {
        return success(null);
    }

    public static <T> Result<T> error(int code, String message) {
        Result<T> result = new Result<>();
        result.setCode(code);
        result.setMessage(message);
        return result;
    }
}
