/*
 * Bundles two ranked lists, one of products and one of sales, into a single serializable result;
 * each list stays null until it is set.
 */
package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.ProductWanJiDTO;
import com.teldatro.cloud.DTO.WanJiSaleDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CloudTopSaleVO implements Serializable {
    //提供产品TOP
    private List<ProductWanJiDTO> productTop;

    //销售数据TOP
    private List<WanJiSaleDTO> saleTop;

}
