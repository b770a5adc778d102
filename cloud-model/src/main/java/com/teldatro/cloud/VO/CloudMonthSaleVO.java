/*
 * Serializable Lombok holder for one month's sales, with a month name, a month number, a
 * BigDecimal total and a list of per-store amounts.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class CloudMonthSaleVO implements Serializable {

    private static final long serialVersionUID = -6807377622831814381L;




    private String monthName;

    private int month;

    private BigDecimal saleMonth;

    private List<CloudMonthStoreSaleVO> storeSaleMonth;


    /**
     * Being static, the nested class holds no reference to an enclosing month object, so each
     * entry serializes on its own.
     */
    @Data
    public static class CloudMonthStoreSaleVO implements Serializable {

        private String wdzDeptId;

        private BigDecimal salePrice;

        private String storeName;
    }



}
