/*
 * Lists the store area levels with primitive int codes: 1 for province, 2 for city and 3 for
 * district, so a lower code is a broader level. The enum offers no lookup by code.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 门店属区层级
 */
public enum StoreAreaLevelEnum {

    PROVINCE(1, "省"),
    CITY(2, "市"),
    DISTRICT(3, "区");

    private final int code;
    private final String name;

    StoreAreaLevelEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
