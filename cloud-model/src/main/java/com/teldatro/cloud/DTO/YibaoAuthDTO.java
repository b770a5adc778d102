/*
 * Links one Yibao merchant number to the integer ids of its WeChat and Alipay sub-merchant
 * records.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class YibaoAuthDTO {

    /**
     * 易宝商户号
     */
    private String merchantNo;

    /**
     * 微信服务商的子商户号id
     */
    private Integer weixinAuth;

    /**
     * 支付宝服务商的子商户号id
     */
    private Integer alipayAuth;
}
