package com.teldatro.cloud.DTO;

import lombok.Builder;
import lombok.Data;

/**
 * 经营地址信息
 */
@Data
@Builder
public class YibaoRegisterAddressDTO {

    /**
     * 省
     */
    private String province;

    /**
     * 地级市
     */
    private String city;

    /**
     * 区/县
     */
    private String district;

    /**
     * 地址
     */
    private String address;
}
