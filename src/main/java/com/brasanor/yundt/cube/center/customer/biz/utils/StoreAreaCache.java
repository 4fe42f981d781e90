/*
 * Keeps the store area tree as one JSON string under a single fixed cache key. setTree serialises
 * the whole list, getTree parses it back, and del removes the entry so the next read finds
 * nothing.
 */
package com.brasanor.yundt.cube.center.customer.biz.utils;

import com.brasanor.huieryun.cache.api.ICacheService;
import com.brasanor.util.JacksonUtil;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StoreAreaCache {
    private static final Logger log = LoggerFactory.getLogger(StoreAreaCache.class);

    private final static String KEY = "store_area_tree";

    @Autowired
    private ICacheService cacheService;

    public List<StoreAreaRespDto> getTree() {
        // An absent or blank cached value yields null, which callers can treat as a cache miss.
        String cache = cacheService.getCache(KEY,String.class);
        return StringUtils.isNotBlank(cache)?JacksonUtil.readList(cache,StoreAreaRespDto.class) : null;
    }

    public void del(){
        cacheService.delCache(KEY);
    }

    public void setTree(List<StoreAreaRespDto> storeAreaRespDtoList){
         cacheService.setCache(KEY, JacksonUtil.toJson(storeAreaRespDtoList));
    }
}
