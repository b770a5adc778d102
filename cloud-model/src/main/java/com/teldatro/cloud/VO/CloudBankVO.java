/*
 * One page of banks for cursor paging: the caller passes sign back to fetch the following page.
 * Each entry pairs a bank name with its bank code.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * @description: 总行银行列表，按id游标分页
 */
@Data
public class CloudBankVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 银行列表
     */
    private List<BankVO> data = new ArrayList<>();

    /**
     * 本页最大的银行id，下一页从这里继续
     */
    private Integer sign;

    @Data
    public static class BankVO implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 银行名称
         */
        private String name;

        /**
         * 银行行号
         */
        private String code;
    }
}
