/*
 * Four kinds of governance scope over pharmacies, each with a string code and a Chinese name, plus
 * a lookup by code.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.enums;

/**
 * 商家药店管辖类型
 */
public enum GovernTypeEnum {

    AREA("AREA", "区域"),
    STORE("STORE", "单店"),
    /**
     * The code is STORE_PARENT, with an underscore the constant name lacks, so
     * fromCode("STOREPARENT") returns null while valueOf("STOREPARENT") succeeds.
     */
    STOREPARENT("STORE_PARENT", "总店"),
    BLACKLIST("BLACKLIST", "黑名单");

    private final String code;
    private final String name;

    GovernTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares against the code field only; unknown or null input returns null.
     */
    public static GovernTypeEnum fromCode(String code) {
        for (GovernTypeEnum value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
