package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 当前用户详细信息
 */
@Data
public class GetMyInfoVo {
}
