/*
 * Builds a customer search wrapper and runs it as a full list or as a page, converting rows into
 * any DTO class the caller names. where turns the search DTO into entity-equality conditions and
 * adds the fuzzy and IN conditions on top; callers then pass the result to list or page.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

import javax.annotation.Resource;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户检索：搜索条件（名称、关键字为模糊匹配）、列表与分页
 */
@Component
public class CustomerSearchHelper {

    @Resource
    private CustomerDas customerDas;

    public QueryWrapper<CustomerEo> where(CustomerSearchReqDto search, String keyword, List<String> codes, List<Long> orgInfoIds) {
        CustomerEo eo = CustomerEo.newInstance();
        // search must not be null, since its name is read again below.
        DtoHelper.dto2Eo(search, eo);
        // Name is cleared so the entity condition does not demand an exact name match; the LIKE
        // below handles it, while dr = 0 limits results to non-deleted rows.
        eo.setName(null);
        eo.setDr(0);
        QueryWrapper<CustomerEo> wrapper = new QueryWrapper<>(eo);
        // The keyword is grouped in parentheses: (name LIKE '%k%' OR code LIKE '%k%'), ANDed with
        // the rest. Results are ordered by create time, then id, newest first.
        wrapper.like(StringUtils.isNotBlank(search.getName()), "name", search.getName())
                .and(StringUtils.isNotBlank(keyword), w -> w.like("name", keyword).or().like("code", keyword))
                .in(CollectionUtils.isNotEmpty(codes), "code", codes)
                .in(CollectionUtils.isNotEmpty(orgInfoIds), "org_info_id", orgInfoIds)
                .orderByDesc("create_time", "id");
        return wrapper;
    }

    public <T> List<T> list(QueryWrapper<CustomerEo> wrapper, Class<T> dtoClass) {
        List<T> list = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerDas.getMapper().selectList(wrapper), list, dtoClass);
        return list;
    }

    public <T> PageInfo<T> page(QueryWrapper<CustomerEo> wrapper, Integer pageNum, Integer pageSize, Class<T> dtoClass) {
        // Page 1 and size 10 by default; the thread-bound page applies to the next query and is
        // cleared in finally even if the query throws.
        PageHelper.startPage(pageNum == null ? 1 : pageNum, pageSize == null ? 10 : pageSize);
        PageInfo<CustomerEo> eoPage;
        try {
            eoPage = new PageInfo<>(customerDas.getMapper().selectList(wrapper));
        } finally {
            PageHelper.clearPage();
        }
        List<T> list = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPage.getList(), list, dtoClass);
        PageInfo<T> page = new PageInfo<>();
        // Every paging field except the list is copied, and the list is then replaced with the
        // converted DTOs.
        BeanUtils.copyProperties(eoPage, page, "list");
        page.setList(list);
        return page;
    }
}
