/*
 * Identifies a customer within an enterprise by phone number and openId.
 */
package com.teldatro.cloud.query;

import lombok.Data;

/**
 * 万集顾客拉黑/恢复
 */
@Data
public class PullUserQuery {

    private String wdzEntId;

    private String phone;

    private String openId;
}
