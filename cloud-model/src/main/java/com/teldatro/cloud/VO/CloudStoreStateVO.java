/*
 * Holds one store's ID, name, avatar, cloud ID, state as text and as a numeric code, an initial
 * and a business category; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

@Data
public class CloudStoreStateVO {
    /**
     * 商铺ID
     */
    private Integer storeId;
    /**
     * 商铺名称
     */
    private String storeName;
    /**
     * 商铺状态
     */
    private String storeState;
    /**
     * 商铺头像
     */
    private String imageUrl;
    /**
     * 云上ID
     */
    private String cloudId;
    /**
     * 状态Code
     */
    private Integer storeStateCode;
    /**
     * 微信昵称首字母
     */
    private String initial;
    /**
     * 商铺业务类型
     */
    private Integer businessCategory;
}
