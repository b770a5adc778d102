/*
 * Logs calls made through the Forest clients that register it, on success and on error. Each entry
 * holds the URL, the Java method name, the non-null arguments joined by commas, the result text
 * and the elapsed milliseconds. Neither callback changes the request or the result, so logging is
 * their only effect.
 */
package com.teldatro.cloud.interceptor;

import com.dtflys.forest.exceptions.ForestRuntimeException;
import com.dtflys.forest.http.ForestRequest;
import com.dtflys.forest.http.ForestResponse;
import com.dtflys.forest.interceptor.Interceptor;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeForeignInterceptor<T> implements Interceptor<T> {

    private static final Logger log = LoggerFactory.getLogger(TimeForeignInterceptor.class);

    /**
     * 拦截器拦截成功执行
     */
    @Override
    public void onSuccess(T data, ForestRequest req, ForestResponse res) {
        Object resultObject = res.getResult();

        boolean resultSuccess = true;

        if (resultObject == null) {
            resultSuccess = false;
        }

        String methodName = req.getMethod().getMethodName();
        Object[] params = req.getArguments();
        // Null arguments are dropped before joining, so the arguments (null, 5, "a") log as "5,a"
        // and the positions of the remaining values are lost.
        String paramStr = Arrays.stream(params).filter(Objects::nonNull).map(Object::toString).collect(Collectors.joining(","));
        long time = res.getTimeAsMillisecond();
        String url = req.getUrl();
        String result = resultObject == null ? null : resultObject.toString();

        if (resultSuccess) {
            // A successful call slower than 500 ms is logged at error level, while exactly 500 ms
            // still goes to info.
            if (time > 500) {
                log.error("url:{}, methodName: {}, params: {}, result: {}, time: {}", url, methodName, paramStr, resultObject.toString(), time);
            }else {
                log.info("url:{}, methodName: {}, params: {}, result: {}, time: {}", url, methodName, paramStr, resultObject.toString(), time);
            }
        }else {
            // A null decoded result counts as a failure and is logged at error level without the
            // time.
            log.error("url:{}, methodName: {}, params: {}, result: {}, message:result为null", url, methodName, paramStr, result);
        }
    }


    /**
     * 拦截器拦截错误执行
     */
    @Override
    public void onError(ForestRuntimeException ex, ForestRequest req, ForestResponse res) {

        String methodName = req.getMethod().getMethodName();
        Object[] params = req.getArguments();
        String paramStr = Arrays.stream(params).filter(Objects::nonNull).map(Object::toString).collect(Collectors.joining(","));
        String result = null;
        long time = res.getTimeAsMillisecond();
        // The result is converted to text only when present, so a missing result logs as null.
        if (res.getResult() != null) {
            result = res.getResult().toString();
        }
        String url = req.getUrl();
        log.error("url:{}, methodName: {}, params: {}, result: {}, time: {}", url, methodName, paramStr, result, time);

    }

}
