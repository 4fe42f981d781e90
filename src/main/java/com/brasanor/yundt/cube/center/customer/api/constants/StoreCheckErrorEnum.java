/*
 * Holds store check error messages as format templates.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 门店考核校验错误
 */
@Getter
@AllArgsConstructor
public enum StoreCheckErrorEnum {

    /**
     * Expects two %s arguments: the business line, then the customer.
     */
    IS_EXIT_STORE_CHECK_RELATION("当前门店已在[%s]业务线被客户[%s]绑定考核关系");

    private final String desc;
}
