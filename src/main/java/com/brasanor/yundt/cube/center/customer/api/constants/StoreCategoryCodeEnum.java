/*
 * Lists the store categories A to D, where each code equals the constant's own name and the
 * display name adds the category label. The enum offers no lookup by code.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

/**
 * 药店类别
 */
public enum StoreCategoryCodeEnum {

    A("A", "A类药店"),
    B("B", "B类药店"),
    C("C", "C类药店"),
    D("D", "D类药店");

    private final String code;
    private final String name;

    StoreCategoryCodeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
