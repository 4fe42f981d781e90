/*
 * Lists the operations an imported check relation row can request, keyed by their Chinese display
 * names.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 人店考核关系导入的操作方式
 */
@Getter
@AllArgsConstructor
public enum CustomerCheckRelationExportOperateTypeEnum {

    ADD_OR_UPDATE("新增"),
    DELETE("删除");

    private final String name;

    /**
     * Matches the display name exactly, so "删除" yields DELETE; any other text, including null,
     * yields null.
     */
    public static CustomerCheckRelationExportOperateTypeEnum getEnumOfName(String name) {
        for (CustomerCheckRelationExportOperateTypeEnum value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
