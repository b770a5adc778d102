/*
 * Groups a product code with its rate type and fee values, all kept as strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class YibaoRegisterProductDTO {

    /**
     * 产品编码
     */
    private String productCode;

    /**
     * 费率类型
     */
    private String rateType;

    /**
     * 按比例收费时的扣率
     */
    private String percentRate;

    /**
     * 定额收费时的金额
     */
    private String fixedRate;
}
