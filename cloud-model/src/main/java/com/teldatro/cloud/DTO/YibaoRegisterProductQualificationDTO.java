/*
 * Holds a category code and two photo URLs; Lombok's @Data generates the accessors, equals and
 * toString.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class YibaoRegisterProductQualificationDTO {

    /**
     * 经营类目
     */
    private String mcc;

    /**
     * 经营场景照片
     */
    private String scenePhotoUrl;

    /**
     * 门店经营场所/办公场所
     */
    private String businessPlacePhotoUrl;
}
