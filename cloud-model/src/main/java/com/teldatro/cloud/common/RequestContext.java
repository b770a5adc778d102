/*
 * Keeps a per-thread map of named values. getCurrentContext lazily creates the calling thread's
 * instance, so every later call on that thread reads and writes the same map.
 */
package com.teldatro.cloud.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前请求(线程)的上下文值, 如 "threadUserInfo" 存放当前用户 {@link com.teldatro.cloud.DTO.ThreadUserDTO}
 */
public class RequestContext {

    private static final ThreadLocal<RequestContext> CONTEXT = ThreadLocal.withInitial(RequestContext::new);

    private final Map<String, Object> values = new HashMap<>();

    public static RequestContext getCurrentContext() {
        return CONTEXT.get();
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
