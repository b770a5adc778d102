/*
 * Single-field query carrying the store id the password is looked up for.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * 查询远程巡店密码
 */
@Data
public class GetPasswordBO {

    private Integer depId;
}
