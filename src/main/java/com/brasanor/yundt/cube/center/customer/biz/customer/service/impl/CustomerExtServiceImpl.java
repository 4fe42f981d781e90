/*
 * Counts customers grouped by certification flag, for a search filter given as JSON text. The
 * filter is parsed into a search DTO, and each field that is set becomes one condition on a
 * MyBatis-Plus query. The grouped rows come back as maps and are turned into count DTOs ordered by
 * flag.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CertificationCountRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerExtService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import javax.annotation.Resource;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Service
public class CustomerExtServiceImpl implements ICustomerExtService {

    @Resource
    private CustomerDas customerDas;

    @Override
    public List<CertificationCountRespDto> queryCertificationCount(String filter) {
        // A blank filter gives an empty search, so every optional condition below is skipped and
        // all rows with dr 0 are counted.
        CustomerSearchReqDto search = StringUtils.isBlank(filter) ? new CustomerSearchReqDto() : JSON.parseObject(filter, CustomerSearchReqDto.class);
        // A null flag is folded into 0 in the select, filter, group and order alike. Rows flagged
        // null, 0 and 1 give two results: flag 0 with count 2 and flag 1 with count 1. A filter of
        // 0 also matches the null rows. Name is a LIKE match and the other fields are exact
        // matches.
        QueryWrapper<CustomerEo> wrapper = new QueryWrapper<CustomerEo>()
                .select("IFNULL(if_certification, 0) AS if_certification", "COUNT(*) AS num")
                .eq("dr", 0)
                .eq(StringUtils.isNotBlank(search.getCode()), "code", search.getCode())
                .like(StringUtils.isNotBlank(search.getName()), "name", search.getName())
                .eq(search.getType() != null, "type", search.getType())
                .eq(search.getStatusId() != null, "status_id", search.getStatusId())
                .eq(search.getMerchantId() != null, "merchant_id", search.getMerchantId())
                .eq(search.getOrgInfoId() != null, "org_info_id", search.getOrgInfoId())
                .eq(StringUtils.isNotBlank(search.getCreditCode()), "credit_code", search.getCreditCode())
                .eq(search.getIfCertification() != null, "IFNULL(if_certification, 0)", search.getIfCertification())
                .groupBy("IFNULL(if_certification, 0)")
                .orderByAsc("IFNULL(if_certification, 0)");
        List<Map<String, Object>> rows = customerDas.getMapper().selectMaps(wrapper);
        return rows.stream().map(row -> {
            CertificationCountRespDto dto = new CertificationCountRespDto();
            // The keys are the column aliases from the select. Values are cast through Number
            // because the driver picks the exact numeric type.
            dto.setIfCertification(((Number) row.get("if_certification")).intValue());
            dto.setCount(((Number) row.get("num")).longValue());
            return dto;
        }).collect(Collectors.toList());
    }
}
