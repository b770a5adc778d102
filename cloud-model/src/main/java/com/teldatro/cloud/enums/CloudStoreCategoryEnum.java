/*
 * Pairs each store category with the payment platform's two-level classification: a parent group
 * number and name, and a merchant category code with its own name.
 */
package com.teldatro.cloud.enums;

/**
 * 门店经营类目(易宝 MCC): 一级类目 mccParent/firstName, 二级类目 mcc/secondName
 */
public enum CloudStoreCategoryEnum {

    /**
     * Several constants share a parent group, so the parent number alone does not identify a
     * category. RESTAURANT, FAST_FOOD and BAKERY, for example, all carry parent 2 under the same
     * first-level name.
     */
    SUPERMARKET(1, "零售", 5411, "超市"),
    CONVENIENCE_STORE(1, "零售", 5499, "便利店"),
    VARIETY_STORE(1, "零售", 5331, "杂货店"),
    LIQUOR_STORE(1, "零售", 5921, "烟酒店"),
    DRUG_STORE(1, "零售", 5912, "药店"),
    RESTAURANT(2, "餐饮", 5812, "餐厅"),
    FAST_FOOD(2, "餐饮", 5814, "快餐店"),
    BAKERY(2, "餐饮", 5462, "面包甜点店"),
    BILLIARDS(3, "休闲娱乐", 7932, "台球厅"),
    CLUB(3, "休闲娱乐", 7997, "健身俱乐部");

    private final Integer mccParent;

    private final String firstName;

    private final Integer mcc;

    private final String secondName;

    CloudStoreCategoryEnum(Integer mccParent, String firstName, Integer mcc, String secondName) {
        this.mccParent = mccParent;
        this.firstName = firstName;
        this.mcc = mcc;
        this.secondName = secondName;
    }

    public Integer getMccParent() {
        return mccParent;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getMcc() {
        return mcc;
    }

    public String getSecondName() {
        return secondName;
    }
}
