/*
 * Holds a store's signing state and merchant number; Lombok builds accessors, and equals/hashCode
 * also include the superclass's fields.
 */
package com.teldatro.cloud.VO;

import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 签约vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CloudStoreContractVo extends IdNumEntity<Long> {

    /**
     * Integer wrappers here and below stay null when unset instead of defaulting to zero.
     */
    private Integer storeId;
    /**
     * 是否单用签约 1:是   0:否
     */
    private Integer yibaoSign;

    /**
     * 签约链接url
     */
    private String agreementSignUrl;
    /**
     * 商户号
     */
    private String merchantNo;

    /**
     * 是否微信扫码认证
     */

    private Integer weixinAuth;
    /**
     * 是否支付宝认证
     */

    private Integer alipayAuth;
    /**
     * 假删除，1：是；0：否
     */
    private Integer rowStatus;


}
