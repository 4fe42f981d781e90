/*
 * Query API for employee–customer blacklist entries: lookup by id, paged search with a filter
 * string, and a list query driven by a request DTO. Each method calls the blacklist service once
 * and returns its result as response data, with no checks at this layer.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerBlacklistQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerBlacklistRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.IEmployeeCustomerBlacklistQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeCustomerBlacklistService;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 员工和客户黑名单查询服务实现类
 * </p>
 *
 */
@Service
public class EmployeeCustomerBlacklistQueryApiImpl implements IEmployeeCustomerBlacklistQueryApi {
    @Resource
    private IEmployeeCustomerBlacklistService employeeCustomerBlacklistService;

    @Override
    public RestResponse<EmployeeCustomerBlacklistRespDto> queryById(Long id) {
        EmployeeCustomerBlacklistRespDto employeeCustomerBlacklistRespDto = this.employeeCustomerBlacklistService.queryById(id);
        return new RestResponse<>(employeeCustomerBlacklistRespDto);
    }

    @Override
    public RestResponse<PageInfo<EmployeeCustomerBlacklistRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        PageInfo<EmployeeCustomerBlacklistRespDto> pageInfo = this.employeeCustomerBlacklistService.queryByPage(filter, pageNum, pageSize);
        return new RestResponse<>(pageInfo);
    }

    @Override
    public RestResponse<List<EmployeeCustomerBlacklistRespDto>> queryEmployeeCustomerBlackList(EmployeeCustomerBlacklistQueryReqDto queryReqDto) {
        // Unlike the paged method, this returns an unpaged list, so its size depends only on how
        // the service applies the query DTO.
        return new RestResponse<>(employeeCustomerBlacklistService.queryEmployeeCustomerBlackList(queryReqDto));
    }
}
