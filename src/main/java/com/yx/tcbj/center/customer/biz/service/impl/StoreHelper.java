/*
 * Builds store codes from a store-type code followed by a counter shared through the cache service
 * under the key storeNo.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import com.brasanor.huieryun.cache.api.ICacheService;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreTypeEnum;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class StoreHelper {

    private final static Logger log = LoggerFactory.getLogger(StoreHelper.class);

    private static final Long DEFAULT_VAL = 1L;

    private static final Integer CODE_LENGTH = 7;

    private static final String PLACEHOLDER = "0";

    private static final String PRIMACY = "1";

    private static final String STORE_NO = "storeNo";

    @Resource
    private ICacheService cacheService;

    /**
     * 生成门店编码
     *
     * @param storeType 门店类型
     * @return 编码
     */
    public String generateStoreCode(String storeType) {
        // When fromName gives null, the resulting code has no type prefix. A null counter value
        // falls back to 1.
        StoreTypeEnum storeTypeEnum = StoreTypeEnum.fromName(storeType);
        // 自增序号
        Long shopCount = cacheService.incr(STORE_NO);
        // 拼接成7位
        StringBuilder shopNumber = new StringBuilder(String.valueOf(ObjectUtils.isEmpty(shopCount) ? DEFAULT_VAL : shopCount));
        // Counters shorter than seven digits become exactly seven characters: completion minus one
        // zeros go in front, then a leading 1. Example: counter 42 gives completion 5, four zeros
        // make 000042, then 1000042. Counters with seven or more digits are used unchanged, with
        // no leading 1.
        if (shopNumber.length() < CODE_LENGTH) {
            int completion = CODE_LENGTH - shopNumber.length();
            // 前面补占位符0，最前面为主控码1
            for (int i = 1; i < completion; i++) {
                shopNumber.insert(0, PLACEHOLDER);
            }
            shopNumber.insert(0, PRIMACY);
        }
        // 类型码
        String storeCode = null == storeTypeEnum ? "" : storeTypeEnum.getCode();

        log.info(" [createStoreCode] 生成门店编码 => {} ", storeCode + shopNumber.toString());
        return storeCode + shopNumber.toString();
    }

}
