/*
 * Maps store states to customer states: each constant pairs an Integer store code and a name with
 * the CustomerStatusExtEnum constant it corresponds to.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 药店状态，及其对应的客户状态
 */
public enum StoreStatusEnum {

    /**
     * Store codes 1 to 3 line up with customer codes 1L to 3L, but the link is the stored
     * constant, not the number.
     */
    ENABLE(1, "启用", CustomerStatusExtEnum.ENABLED),
    DISABLE(2, "停用", CustomerStatusExtEnum.DISABLED),
    CANCEL(3, "注销", CustomerStatusExtEnum.CANCEL);

    private final Integer code;
    private final String name;
    private final CustomerStatusExtEnum customerStatus;

    StoreStatusEnum(Integer code, String name, CustomerStatusExtEnum customerStatus) {
        this.code = code;
        this.name = name;
        this.customerStatus = customerStatus;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** 药店状态转换为客户状态 */
    public static CustomerStatusExtEnum findCustomerStatus(Integer state) {
        // Scans the constants by store code, so 2 yields DISABLED; null or an unknown state yields
        // null, so the result can be null.
        for (StoreStatusEnum value : values()) {
            if (value.code.equals(state)) {
                return value.customerStatus;
            }
        }
        return null;
    }
}
