/*
 * Plain data holder for a user's id, two names, mobile phone and thumbnail URL.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * 组织服务返回的用户
 */
@Data
public class UsersPojo {

    private Integer id;

    private String userName;

    private String showName;

    private String mobilePhone;

    private String thumbUrl;
}
