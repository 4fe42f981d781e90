/*
 * Flags whether a store counts as an in-system customer, as an Integer code (0 for no, 1 for yes)
 * with a display name. The enum offers no lookup from code to constant.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 药店是否为体系内客户(大客户)
 */
public enum IsCustomerEnum {

    NOT_CUSTOMER(0, "否"),
    IS_CUSTOMER(1, "是");

    private final Integer code;
    private final String name;

    IsCustomerEnum(Integer code, String name) {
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
