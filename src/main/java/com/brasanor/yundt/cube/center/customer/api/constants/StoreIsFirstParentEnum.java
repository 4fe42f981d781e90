/*
 * Flags whether a store is a first-level distributor, as an Integer code (0 for no, 1 for yes)
 * with a display name. The enum offers no lookup by code.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 药店是否为一级经销商
 */
public enum StoreIsFirstParentEnum {

    NOT_FIRST_PARENT(0, "否"),
    IS_FIRST_PARENT(1, "是");

    private final Integer code;
    private final String name;

    StoreIsFirstParentEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
