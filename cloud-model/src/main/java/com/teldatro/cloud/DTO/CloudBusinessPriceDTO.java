/*
 * Serializable Lombok bean pairing a service user's id and name with a BigDecimal order price;
 * @Data generates the accessors.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class CloudBusinessPriceDTO implements Serializable {

    private static final long serialVersionUID = -1315318342855351119L;

    private String serviceUserId;

    private BigDecimal orderPrice;

    private String serviceUserName;

}
