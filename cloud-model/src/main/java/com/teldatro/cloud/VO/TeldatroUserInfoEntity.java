/*
 * Identifies the logged-in user and the enterprise they belong to, if any.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 当前登录用户信息
 */
@Data
public class TeldatroUserInfoEntity {

    private Integer id;

    private String userName;

    /**
     * 企业id, 没有企业时为 null
     */
    private Integer groupId;
}
