package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 经营类目信息
 */
@Data
public class YibaoRegisterCategoryDTO {

    /**
     * 经营类目（MCC）
     */
    private String mcc;
}
