/*
 * Type codes 1 to 4 for store pictures, as stored in the picture table's type column.
 */
package com.teldatro.cloud.enums;

/**
 * 门店图片类型(cloud_store_pic.pic_type)
 */
public enum StorePicTypeEnum {

    /**
     * 门店环境图，可有多张
     */
    DEFAULT_PIC(1),
    DOOR_PIC(2),
    CASH_PIC(3),
    SHELVES_PIC(4);

    private final Integer code;

    StorePicTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
