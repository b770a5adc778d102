/*
 * Lists the OCR document types, identity card 1 and business licence 2, with a membership check.
 */
package com.teldatro.cloud.enums;

/**
 * OCR 识别的证件类型
 */
public enum CredentialsEnum {

    ID_CARD(1, "身份证"),
    LICENSE(2, "营业执照");

    private final Integer type;

    private final String name;

    CredentialsEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * True only when some constant's type equals the argument, so 1 and 2 pass while null or 3
     * return false.
     */
    public static boolean contain(Integer type) {
        for (CredentialsEnum credentials : values()) {
            if (credentials.type.equals(type)) {
                return true;
            }
        }
        return false;
    }
}
