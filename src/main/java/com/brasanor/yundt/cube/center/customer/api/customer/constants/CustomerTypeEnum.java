/*
 * Two customer kinds keyed by Integer code, 1 for distributor and 2 for retailer, with a
 * code-to-constant lookup.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.constants;

/**
 * 客户类型（客户的 type）
 */
public enum CustomerTypeEnum {

    DISTRIBUTOR(1, "经销商"),
    RETAILER(2, "零售商");

    private final Integer code;

    private final String desc;

    CustomerTypeEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /** 按编码取类型，没有时为 null */
    public static CustomerTypeEnum getByCode(Integer code) {
        // Integer.equals compares values, so getByCode(2) returns RETAILER whichever boxed
        // instance is passed; a null or unknown code matches nothing and ends at null.
        for (CustomerTypeEnum value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
