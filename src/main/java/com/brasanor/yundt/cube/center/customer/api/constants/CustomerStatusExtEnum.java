/*
 * Lists customer states with Long codes and display names, exposed only through getters and with
 * no lookup by code.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 客户状态
 */
public enum CustomerStatusExtEnum {

    /**
     * Codes run 1L to 3L; StoreStatusEnum maps each store state onto one of these constants.
     */
    ENABLED(1L, "启用"),
    DISABLED(2L, "禁用"),
    CANCEL(3L, "注销");

    private final Long code;
    private final String name;

    CustomerStatusExtEnum(Long code, String name) {
        this.code = code;
        this.name = name;
    }

    public Long getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
