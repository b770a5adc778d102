package com.teldatro.cloud.common.base;

import java.io.Serializable;

/**
 * 请求模型基类
 */
public class BaseModel implements Serializable {
}
