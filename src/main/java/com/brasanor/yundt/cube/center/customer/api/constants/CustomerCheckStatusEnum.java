/*
 * Lists the states of a salesman–store check relation with their Integer codes: 0 not bound, 1
 * bound, 2 disabled.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 人店考核关系状态
 */
@Getter
@AllArgsConstructor
public enum CustomerCheckStatusEnum {

    NOT_BOUND(0, "未绑定"),
    BOUND(1, "已绑定"),
    DISABLE(2, "已失效");

    private final Integer status;

    private final String desc;

    /**
     * Returns the constant whose status equals the argument, so 1 gives BOUND; null or an unknown
     * status gives null.
     */
    public static CustomerCheckStatusEnum enumOfStatus(Integer status) {
        for (CustomerCheckStatusEnum value : values()) {
            if (value.status.equals(status)) {
                return value;
            }
        }
        return null;
    }
}
