/*
 * Reads customer salesman rows and customer-salesman relation rows and converts them into DTOs
 * with DtoHelper.eo2Dto. Lookups go by primary key, by customer scoped to that customer's
 * merchant, or by job number. queryByCustomerId throws when the customer does not exist, while
 * queryByEmpNo returns null for an empty job number or a missing row.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.eo.SqlFilter;
import com.brasanor.exceptions.BizException;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.RCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.biz.service.ICustomerSalesmanExtService;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 客户业务员 服务类
 */
@Service
public class CustomerSalesmanExtExtServiceImpl implements ICustomerSalesmanExtService {
    @Resource
    private CustomerSalesmanDas customerSalesmanDas;
    @Resource
    private CustomerDas customerDas;
    @Resource
    private RCustomerSalesmanDas rCustomerSalesmanDas;

    @Override
    public CustomerSalesmanRespDto queryById(Long id) {

        // Loads the row by primary key and copies it into a new response DTO.
        CustomerSalesmanEo customerSalesmanEo = customerSalesmanDas.selectByPrimaryKey(id);
        CustomerSalesmanRespDto customerSalesmanRespDto = new CustomerSalesmanRespDto();
        DtoHelper.eo2Dto(customerSalesmanEo, customerSalesmanRespDto);

        return customerSalesmanRespDto;
    }

    @Override
    public RCustomerSalesmanReqDto queryByCustomerId(Long customerId) {
        CustomerEo customerEo = customerDas.selectByPrimaryKey(customerId);
        // A missing customer aborts with a BizException whose message appends the id in JSON form.
        if (Objects.isNull(customerEo)) {
            throw new BizException("未查询到客户信息，客户ID：" + JSONObject.toJSONString(customerId));
        }
        RCustomerSalesmanEo rCustomerSalesmanEoQuery = new RCustomerSalesmanEo();
        List<SqlFilter> rSqlFilters = Lists.newArrayList();
        // The relation is filtered by customer id and by the customer's merchant id as org_id, so
        // only the salesman link under that merchant is read.
        rSqlFilters.add(SqlFilter.eq("customer_id", customerId));
        rSqlFilters.add(SqlFilter.eq("org_id", customerEo.getMerchantId()));
        rCustomerSalesmanEoQuery.setSqlFilters(rSqlFilters);
        // selectOne takes the row matching both filters, and its fields are returned as an
        // RCustomerSalesmanReqDto.
        RCustomerSalesmanEo rCustomerSalesmanEo = rCustomerSalesmanDas.selectOne(rCustomerSalesmanEoQuery);
        RCustomerSalesmanReqDto reqDto = new RCustomerSalesmanReqDto();
        DtoHelper.eo2Dto(rCustomerSalesmanEo, reqDto);
        return reqDto;
    }

    @Override
    public CustomerSalesmanRespDto queryByEmpNo(String empNo) {
        // A null or empty job number returns null without querying.
        if (StringUtils.isEmpty(empNo)) {
            return null;
        }
        CustomerSalesmanEo customerSalesmanEo = new CustomerSalesmanEo();
        customerSalesmanEo.setJobNumber(empNo);
        // Salesmen are matched on job number alone; when no row matches, the method returns null
        // rather than an empty DTO.
        CustomerSalesmanEo salesmanEo = customerSalesmanDas.selectOne(customerSalesmanEo);
        if (salesmanEo == null) {
            return null;
        }
        CustomerSalesmanRespDto customerSalesmanRespDto = new CustomerSalesmanRespDto();
        DtoHelper.eo2Dto(salesmanEo, customerSalesmanRespDto);
        return customerSalesmanRespDto;
    }
}
