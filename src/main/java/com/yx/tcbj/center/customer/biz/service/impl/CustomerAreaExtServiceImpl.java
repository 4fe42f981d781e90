/*
 * Maintains the links between customers and area codes and reads the linked areas back per
 * customer. Writes go through addCustomerArea, which inserts only codes not yet linked.
 * updateCustomerArea logically deletes all of a customer's links before re-adding them, and
 * saveOrUpdateSaleArea runs that replacement for each request in one transaction. Reads join
 * relation rows to area rows by code in memory.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.hutool.core.lang.Assert;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.eo.SqlFilter;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerRegionDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerAreaMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerAreaExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerAreaExtService;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import javax.annotation.Resource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 客户经销（销售）区域：客户与区域编码的关系（cs_r_customer_region），区域取自客户区域表
 */
@Service
public class CustomerAreaExtServiceImpl implements ICustomerAreaExtService {

    @Resource
    private RCustomerRegionDas rCustomerRegionDas;

    @Resource
    private CustomerAreaMapper customerAreaMapper;

    @Override
    public void addCustomerArea(CustomerAreaExtReqDto reqDto) {
        // A null customer id fails through hutool's Assert before any query runs; a null or empty
        // code list then returns without touching the table.
        Assert.notNull(reqDto.getCustomerId(), "客户ID不能为空");
        if (CollectionUtils.isEmpty(reqDto.getRegionCodeList())) {
            return;
        }
        RCustomerRegionEo query = new RCustomerRegionEo();
        query.setCustomerId(reqDto.getCustomerId());
        // Existing codes seed the set, so add() doubles as the duplicate check. With {A} already
        // linked and [A, B, B] requested, only one B row is inserted.
        Set<String> existing = rCustomerRegionDas.select(query).stream().map(RCustomerRegionEo::getRegionCode).collect(Collectors.toSet());
        for (String regionCode : reqDto.getRegionCodeList()) {
            if (existing.add(regionCode)) {
                RCustomerRegionEo eo = new RCustomerRegionEo();
                eo.setCustomerId(reqDto.getCustomerId());
                eo.setRegionCode(regionCode);
                rCustomerRegionDas.insert(eo);
            }
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateCustomerArea(CustomerAreaExtReqDto reqDto) {
        Assert.notNull(reqDto.getCustomerId(), "客户ID不能为空");
        RCustomerRegionEo old = new RCustomerRegionEo();
        old.setCustomerId(reqDto.getCustomerId());
        // Clears the current links first. After this, addCustomerArea re-adds only the codes its
        // own select no longer returns, and an empty code list leaves the customer with no links.
        // The rollback setting covers the delete and the inserts together.
        rCustomerRegionDas.logicDelete(old);
        addCustomerArea(reqDto);
    }

    @Override
    public Map<Long, List<CustomerAreaRespDto>> getCustomerAreaByCustomerIdMap(List<Long> customerIds) {
        Map<Long, List<CustomerAreaRespDto>> result = new LinkedHashMap<>();
        // Null or empty input returns an empty map without querying.
        if (CollectionUtils.isEmpty(customerIds)) {
            return result;
        }
        RCustomerRegionEo query = new RCustomerRegionEo();
        query.setSqlFilters(Collections.singletonList(SqlFilter.in("customer_id", customerIds)));
        List<RCustomerRegionEo> relations = rCustomerRegionDas.select(query);
        Map<String, CustomerAreaRespDto> areaMap = new HashMap<>();
        // Skips the area query when there are no relations, so no IN clause is built from an empty
        // code list.
        if (!relations.isEmpty()) {
            QueryWrapper<CustomerAreaEo> wrapper = new QueryWrapper<>();
            wrapper.in("code", relations.stream().map(RCustomerRegionEo::getRegionCode).distinct().collect(Collectors.toList()));
            // Only area rows with dr equal to 0 are read; putIfAbsent keeps the first row when a
            // code appears twice.
            wrapper.eq("dr", 0);
            for (CustomerAreaEo areaEo : customerAreaMapper.selectList(wrapper)) {
                CustomerAreaRespDto dto = new CustomerAreaRespDto();
                DtoHelper.eo2Dto(areaEo, dto);
                areaMap.putIfAbsent(areaEo.getCode(), dto);
            }
        }
        // Relations whose code matched no area row are dropped, and customers left with none get
        // no key. Example: links (1,A), (2,B), (1,C) with B filtered out give {1=[A, C]}. Key
        // order follows each customer's first relation, and customers linked to the same code
        // share one dto instance.
        for (RCustomerRegionEo relation : relations) {
            if (areaMap.containsKey(relation.getRegionCode())) {
                result.computeIfAbsent(relation.getCustomerId(), k -> new ArrayList<>()).add(areaMap.get(relation.getRegionCode()));
            }
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateSaleArea(List<CustomerAreaExtReqDto> reqDtoList) {
        if (CollectionUtils.isEmpty(reqDtoList)) {
            return;
        }
        // The method reference is a self-call, so each update joins this method's transaction, and
        // one failing item rolls back the whole batch.
        reqDtoList.forEach(this::updateCustomerArea);
    }
}
