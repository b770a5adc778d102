package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 组织服务返回
 */
@Data
public class RealGG<T> {
}
