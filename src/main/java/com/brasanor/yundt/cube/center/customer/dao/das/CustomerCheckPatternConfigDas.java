/*
 * Check pattern configuration queries by organization: areas as a plain list and stores as a page.
 * Both run through custom queries on the inherited mapper.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternConfigEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.CustomerCheckPatternConfigMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import org.springframework.stereotype.Repository;

import java.util.List;

@Repository
public class CustomerCheckPatternConfigDas extends AbstractBaseDas<CustomerCheckPatternConfigEo, CustomerCheckPatternConfigMapper> {

    public List<StoreAreaRespDto> queryCheckPatternArea(List<Long> orgIds) {
        return mapper.queryCheckPatternArea(orgIds);
    }

    public PageInfo<StoreRespDto> queryCheckPatternConfigStore(List<Long> orgIds, String configType, Integer pageNum, Integer pageSize) {
        // PageHelper pages the next mapper query on this thread. Clearing in finally keeps that
        // setting from leaking into a later query when the mapper call throws.
        PageHelper.startPage(pageNum, pageSize);
        try {
            return new PageInfo<>(mapper.queryCheckPatternConfigStore(orgIds, configType));
        } finally {
            PageHelper.clearPage();
        }
    }
}
