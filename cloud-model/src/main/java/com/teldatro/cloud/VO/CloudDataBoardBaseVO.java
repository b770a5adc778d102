/*
 * Holds four board totals: revenue as a BigDecimal and three int counts that default to zero when
 * unset.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class CloudDataBoardBaseVO implements Serializable {

    private static final long serialVersionUID = -3595142380294150924L;
    private BigDecimal revenue;

    private int orderNum;

    private int client;

    private int service;

}
