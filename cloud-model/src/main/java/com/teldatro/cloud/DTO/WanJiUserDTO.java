/*
 * A customer identified by phone and openId, both strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 万集黑名单顾客
 */
@Data
public class WanJiUserDTO {

    private String phone;

    private String openId;
}
