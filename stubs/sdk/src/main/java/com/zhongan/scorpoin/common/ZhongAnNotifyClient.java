/*
 * Stand-in for the Zhongan open-platform SDK's notification client (insurer; served by no registry).
 */
package com.zhongan.scorpoin.common;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads the insurer's notifications and builds the answers to them. Signatures are neither checked
 * nor made.
 */
public class ZhongAnNotifyClient {

    public ZhongAnNotifyClient(String env, String privateKey) throws ZhongAnOpenException {
    }

    /**
     * The notification carried in the request parameters, as a JSON object of each parameter's
     * first value.
     */
    public String parseNotifyRequest(Map<String, String[]> parameterMap) throws ZhongAnOpenException {
        if (parameterMap == null || parameterMap.isEmpty()) {
            throw new ZhongAnOpenException("empty notification");
        }
        JSONObject notification = new JSONObject(true);
        for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
            String[] values = entry.getValue();
            notification.put(entry.getKey(), values == null || values.length == 0 ? null : values[0]);
        }
        return notification.toJSONString();
    }

    /**
     * The answer to a notification, wrapped as JSON.
     */
    public String buildNotifyResponse(String answer) throws ZhongAnOpenException {
        JSONObject response = new JSONObject(true);
        response.put("result", answer);
        return response.toJSONString();
    }
}
