/*
 * Exposes the employee–customer query API by passing each call's arguments unchanged to one of two
 * injected services and wrapping the service's return value in a new RestResponse. Of the nine
 * methods, queryCustomerListByCodes and queryCustomerByDto go to customerQueryService. The other
 * seven, including paging and per-employee counts, go to employeeCustomerService. The class keeps
 * no state beyond the two injected references and does no checking or conversion of its own, so
 * any filtering, validation or paging logic sits behind those services.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeNumCountReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeNumCountRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.IEmployeeCustomerQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeCustomerService;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 业务员人员关系表查询接口实现
 *
 */
@Service
public class EmployeeCustomerQueryApiImpl implements IEmployeeCustomerQueryApi {

    /**
     * Injected by the container; backs seven of the nine query methods, including the two that
     * return customer pages.
     */
    @Resource
    private IEmployeeCustomerService employeeCustomerService;

    /**
     * Used only by queryCustomerListByCodes and queryCustomerByDto. queryValidCustomerPage and
     * getCustomerByKeyword also return customers, but they go through employeeCustomerService, so
     * a change to customer lookup may need to touch both services.
     */
    @Resource
    private ICustomerQueryService customerQueryService;

    @Override
    public RestResponse<EmployeeCustomerRespDto> queryById(Long id) {
        return new RestResponse<>(this.employeeCustomerService.queryById(id));
    }

    @Override
    public RestResponse<PageInfo<EmployeeCustomerRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // filter, pageNum and pageSize reach the service untouched; the returned PageInfo holds
        // the page's rows together with PageHelper's paging totals.
        return new RestResponse<>(this.employeeCustomerService.queryByPage(filter, pageNum, pageSize));
    }

    /**
     * 查询业务员和客户的全部关系
     */
    @Override
    public RestResponse<List<EmployeeCustomerRespDto>> queryEmployeeCustomerList(EmployeeCustomerQueryReqDto queryReqDto) {
        return new RestResponse<>(employeeCustomerService.queryEmployeeCustomerList(queryReqDto));
    }

    /**
     * 查询客户下的业务员
     */
    @Override
    public RestResponse<List<EmployeeCustomerRespDto>> queryEmployee(CustomerExtReqDto reqDto) {
        // Takes a customer-side request object, yet returns employee–customer relation rows rather
        // than employee records.
        return new RestResponse<>(employeeCustomerService.queryEmployee(reqDto));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerListByCodes(List<String> codes) {
        return new RestResponse<>(customerQueryService.queryCustomerListByCodes(codes));
    }

    @Override
    public RestResponse<PageInfo<CustomerRespDto>> queryValidCustomerPage(CustomerSearchExtReqDto searchReqDto) {
        // Takes the same request type as getCustomerByKeyword, but calls a different service
        // method.
        return new RestResponse<>(this.employeeCustomerService.queryValidCustomerPage(searchReqDto));
    }

    /**
     * 获取客户信息
     */
    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerByDto(CustomerExtReqDto reqDto) {
        return new RestResponse<>(customerQueryService.queryCustomerByDto(reqDto));
    }

    @Override
    public RestResponse<List<EmployeeNumCountRespDto>> queryCountByEmployeeId(EmployeeNumCountReqDto reqDto) {
        return new RestResponse<>(this.employeeCustomerService.queryCountByEmployeeId(reqDto));
    }

    @Override
    public RestResponse<PageInfo<CustomerRespDto>> getCustomerByKeyword(CustomerSearchExtReqDto searchReqDto) {
        return new RestResponse<>(this.employeeCustomerService.getCustomerByKeyword(searchReqDto));
    }
}
