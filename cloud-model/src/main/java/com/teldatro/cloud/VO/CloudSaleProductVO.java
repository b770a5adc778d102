/*
 * Turns ProductWanJiDTO sales rows into a name, image and sales count for display. The output list
 * has the same size and order as the input list.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.teldatro.cloud.DTO.ProductWanJiDTO;

import lombok.Data;

/**
 * @description: 销售商品数据
 */
@Data
public class CloudSaleProductVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productName;
    private String productImage;
    private Integer sales;

    /**
     * A null list gives an empty list; a null element gives an empty VO.
     */
    public static List<CloudSaleProductVO> fromProductWanJiDTO(List<ProductWanJiDTO> productWanJiDTOList) {
        // Created up front so that each path returns a non-null, mutable list.
        List<CloudSaleProductVO> result = new ArrayList<>();
        if (productWanJiDTOList == null) {
            return result;
        }
        for (ProductWanJiDTO productWanJiDTO : productWanJiDTOList) {
            // A VO is made even for a null element, so for an input of [dto, null] the output has
            // two entries and the second has all three fields null.
            CloudSaleProductVO vo = new CloudSaleProductVO();
            if (productWanJiDTO != null) {
                // goodsName maps to productName and img to productImage; sales is copied as is.
                vo.setProductName(productWanJiDTO.getGoodsName());
                vo.setProductImage(productWanJiDTO.getImg());
                vo.setSales(productWanJiDTO.getSales());
            }
            result.add(vo);
        }
        return result;
    }
}
