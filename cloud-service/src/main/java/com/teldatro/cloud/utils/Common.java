/*
 * A Spring bean that wraps ToolCommon.phoneDesensitization, so code that injects it can mask phone
 * numbers for display.
 */
package com.teldatro.cloud.utils;

import com.teldatro.cloud.common.ToolCommon;
import org.springframework.stereotype.Component;

/**
 * 页面展示用的通用处理
 */
@Component
public class Common {

    /**
     * 手机号脱敏
     */
    public String getPhone(String phone) {
        return ToolCommon.phoneDesensitization(phone);
    }
}
