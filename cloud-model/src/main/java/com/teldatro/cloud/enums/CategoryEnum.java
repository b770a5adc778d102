/*
 * Lists the store business categories stored as codes, each with a display name, and turns a code
 * back into its name.
 */
package com.teldatro.cloud.enums;

/**
 * 门店经营类目(cloud_search_departments.business_category)
 */
public enum CategoryEnum {

    OTHER(0, "其他"),
    CONVENIENCE_STORE(1, "便利店"),
    SUPERMARKET(2, "超市"),
    FRESH_FRUIT(3, "生鲜水果"),
    MOTHER_BABY(4, "母婴用品"),
    TOBACCO_WINE(5, "烟酒茶叶"),
    BILLIARDS(6, "台球厅");

    private final Integer code;

    private final String name;

    CategoryEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans every constant and returns the name of the first one whose code equals the argument,
     * so 6 gives the billiards-hall name. A null or unknown code returns null.
     */
    public static String getCategoryName(Integer code) {
        for (CategoryEnum category : values()) {
            if (category.code.equals(code)) {
                return category.name;
            }
        }
        return null;
    }
}
