/*
 * Lists the business channels. Each holds a numeric channel code kept as a string, a description,
 * and the check pattern types the channel allows.
 */
package com.brasanor.yundt.cube.center.customer.api.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 业务渠道: 渠道编码即渠道组织ID, 客户沿上级客户找到的商家ID
 */
@Getter
@AllArgsConstructor
public enum BizChannelEnum {

    /**
     * BY_HEALTH allows only independent checks, held in an immutable singleton list; LIFE_SPACE
     * allows separate and merged checks.
     */
    BY_HEALTH("1001", "汤臣倍健", Collections.singletonList(CheckPatternTypeEnum.ALONE_CHECK)),
    LIFE_SPACE("1002", "生命空间", Arrays.asList(CheckPatternTypeEnum.SEPARATE_CHECK, CheckPatternTypeEnum.MERGE_CHECK));

    private final String channelCode;

    private final String desc;

    private final List<CheckPatternTypeEnum> checkPatternTypes;

    /** 该渠道的考核关系业务类型 */
    public List<Long> getBizTypes() {
        // Parses the code on each call, so BY_HEALTH yields a one-element immutable list holding
        // 1001L.
        return Collections.singletonList(Long.valueOf(channelCode));
    }

    /**
     * Matches channelCode exactly; a null or unknown code such as "1003" returns null.
     */
    public static BizChannelEnum enumOfChannelCode(String channelCode) {
        for (BizChannelEnum value : values()) {
            if (value.channelCode.equals(channelCode)) {
                return value;
            }
        }
        return null;
    }
}
