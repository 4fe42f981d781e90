/*
 * Data access for StoreEo rows with two lookups: stores by a list of store ids, and the store ids
 * lying under a set of area codes.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreMapper;
import org.springframework.stereotype.Repository;

import java.util.ArrayList;
import java.util.List;

@Repository
public class StoreDas extends AbstractBaseDas<StoreEo, StoreMapper> {

    /** 按药店机构id查询药店 */
    public List<StoreEo> queryByOrgId(List<String> storeIds) {
        // A null or empty list returns a new empty list at once, because an IN clause with no
        // values is not valid SQL.
        if (storeIds == null || storeIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Matches on the store_id column and filters dr = 0 explicitly, so logically deleted
        // stores are not returned.
        return mapper.selectList(new QueryWrapper<StoreEo>().in("store_id", storeIds).eq("dr", 0));
    }

    /** 属区(省、市或区编码)下的药店机构id */
    public List<String> queryStoreIdByArea(List<String> areaCodes) {
        if (areaCodes == null || areaCodes.isEmpty()) {
            return new ArrayList<>();
        }
        // The same guard runs before the mapper call, because the mapper's SQL expands the codes
        // into three IN lists.
        return mapper.queryStoreIdByArea(areaCodes);
    }
}
