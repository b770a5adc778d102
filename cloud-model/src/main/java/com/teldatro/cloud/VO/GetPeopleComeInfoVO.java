/*
 * One entry of a ranking of customers who entered the store, holding avatar, name, masked phone
 * and entry count.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 进店顾客排行
 */
@Data
public class GetPeopleComeInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 头像
     */
    private String icon;

    private String userName;

    /**
     * 脱敏手机号
     */
    private String phone;

    /**
     * 进店次数
     */
    private Integer count;
}
