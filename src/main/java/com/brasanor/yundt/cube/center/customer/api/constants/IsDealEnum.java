/*
 * Marks whether an item has been handled, as Integer code 0 for not handled and 1 for handled,
 * each with a description; there is no lookup from code to constant.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 是否处理
 */
public enum IsDealEnum {

    NOT_DEAL(0, "未处理"),
    IS_DEAL(1, "已处理");

    private final Integer code;

    private final String desc;

    IsDealEnum(Integer code, String desc) {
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
