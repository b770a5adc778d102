/*
 * Holds one buyer's identity next to the summed amount of their paid service orders. Lombok
 * supplies the accessors, and the class is Serializable for transfer.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * @description: 云值守服务订单的买家与已支付总额
 */
@Data
public class GetCloudServiceOrderBaseInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer userId;

    private String name;

    private String phone;

    /**
     * 已支付订单总额
     */
    private BigDecimal totalPrice;
}
