/*
 * Single address kind, COMPANY with integer code 2; there is no lookup method, so turning a stored
 * code back into a constant means scanning values().
 */
package com.brasanor.yundt.cube.center.customer.api.customer.constants;

/**
 * 地址类型
 */
public enum AddressTypeEnum {

    COMPANY(2, "公司地址");

    private final Integer code;

    private final String desc;

    AddressTypeEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
