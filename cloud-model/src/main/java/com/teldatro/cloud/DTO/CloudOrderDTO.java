/*
 * Carries one cloud order as a Lombok @Data bean: price, sequence, store and payment fields, with
 * times kept as strings.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CloudOrderDTO implements Serializable {

    private static final long serialVersionUID = 3941764274494595922L;

    private String orderSn;
    private Integer totalPrice;
    private Integer orderNoSeq;
    private String storeNo;
    private String storeName;
    private String wdzDeptId;
    private Integer payType;
    private String paymentTime;
    private String createTime;
    /**
     * Each element is a CloudProductOrderDTO for one goods line of this order.
     */
    private List<CloudProductOrderDTO> orderGoodsDTOList;
}
