/*
 * Lists the customer check pattern types, each keyed by an Integer type code with a description.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 客户考核方式
 */
@Getter
@AllArgsConstructor
public enum CheckPatternTypeEnum {

    ALONE_CHECK(1, "独立考核"),
    SEPARATE_CHECK(2, "分开考核"),
    MERGE_CHECK(3, "合并考核");

    private final Integer type;

    private final String desc;

    /**
     * Integer.equals compares values, so 2 returns SEPARATE_CHECK, while null or an unknown code
     * returns null.
     */
    public static CheckPatternTypeEnum enumOfType(Integer type) {
        for (CheckPatternTypeEnum value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
