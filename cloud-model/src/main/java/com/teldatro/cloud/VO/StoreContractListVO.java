/*
 * Serializable holder pairing a merchant number with store ids; Lombok @Data generates its
 * accessors and equality.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class StoreContractListVO implements Serializable {
    private static final long serialVersionUID = -4331574173912842898L;

    private List<Integer> storeIdList;

    private String merchantNo;

}
