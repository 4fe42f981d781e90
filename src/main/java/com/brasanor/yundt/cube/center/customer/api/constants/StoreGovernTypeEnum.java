/*
 * Lists the data types of store governance and check configuration entries, each with a code equal
 * to the constant name and a display name.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 药店管辖/考核配置的数据类型
 */
public enum StoreGovernTypeEnum {

    AREA("AREA", "区域"),
    STORE("STORE", "单店"),
    STORE_PARENT("STORE_PARENT", "总店"),
    BLACKLIST("BLACKLIST", "黑名单");

    private final String code;
    private final String name;

    StoreGovernTypeEnum(String code, String name) {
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
     * Matches the code exactly and case-sensitively, so "AREA" gives AREA, while "area" or null
     * gives null.
     */
    public static StoreGovernTypeEnum enumOfCode(String code) {
        for (StoreGovernTypeEnum value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
