/*
 * Exposes the employee–region query API by forwarding every call, arguments unchanged, to the
 * single injected employeeRegionService and wrapping its result in a new RestResponse. Four
 * methods return employee–region relation rows. The other two, queryCustomerAreaByCodes and
 * queryCustomerAreaByNames, return area records instead. The class holds no state other than the
 * injected service reference.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerAreaListExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeRegionQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeRegionRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.IEmployeeRegionQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeRegionService;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 业务员与人员加盟区域查询接口实现
 *
 */
@Service
public class EmployeeRegionQueryApiImpl implements IEmployeeRegionQueryApi {

    /**
     * Injected by the container; every method in the class delegates to it.
     */
    @Resource
    private IEmployeeRegionService employeeRegionService;

    @Override
    public RestResponse<EmployeeRegionRespDto> queryById(Long id) {
        return new RestResponse<>(this.employeeRegionService.queryById(id));
    }

    @Override
    public RestResponse<PageInfo<EmployeeRegionRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        return new RestResponse<>(this.employeeRegionService.queryByPage(filter, pageNum, pageSize));
    }

    /**
     * 查询业务员和加盟窗口的所有关系
     */
    @Override
    public RestResponse<List<EmployeeRegionRespDto>> queryEmployeeRegionList(EmployeeRegionQueryReqDto queryReqDto) {
        // Uses the same request type as queryEmployeeRegionByCodes but calls a separate service
        // method, so the two can differ in which fields of the request they use.
        return new RestResponse<>(employeeRegionService.queryEmployeeRegionList(queryReqDto));
    }

    @Override
    public RestResponse<List<CustomerAreaRespDto>> queryCustomerAreaByCodes(List<String> codes) {
        // The code list is handed over as is, and the result is a list of areas rather than
        // employee–region relations.
        return new RestResponse<>(this.employeeRegionService.queryCustomerAreaByCodes(codes));
    }

    /**
     * 查询业务员负责的所有加盟区域
     * @param reqDto 查询业务员区域实体
     * @return  业务员区域列表
     */
    @Override
    public RestResponse<List<EmployeeRegionRespDto>> queryEmployeeRegionByCodes(EmployeeRegionQueryReqDto reqDto) {
        return new RestResponse<>(employeeRegionService.queryEmployeeRegionByCodes(reqDto));
    }

    /**
     * 根据区域名称查询区域
     * @param reqDto 存放区域名称的dto
     * @return 区域列表
     */
    @Override
    public RestResponse<List<CustomerAreaRespDto>> queryCustomerAreaByNames(CustomerAreaListExtReqDto reqDto) {
        return new RestResponse<>(employeeRegionService.queryCustomerAreaByNames(reqDto));
    }

}
