/*
 * Names a customer by openid or phone. The rule that at least one is set is left to the caller,
 * and a fixed serialVersionUID keeps serialized forms compatible.
 */
package com.teldatro.cloud.query;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 拉黑/恢复顾客，openid 与 phone 至少一个
 */
@Data
public class UserUpdateQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openid;

    private String phone;
}
