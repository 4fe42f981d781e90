/*
 * Declares the employee region service contract: create, modify, remove, fetch by id and paged
 * query over EmployeeRegionRespDto, plus unpaged lookups that return either region DTOs or
 * CustomerAreaRespDto lists selected by codes or by names.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerAreaListExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeRegionQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeRegionReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeRegionRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 人员管辖区域 服务类
 * </p>
 *
 */
public interface IEmployeeRegionService {

    Long addEmployeeRegion(EmployeeRegionReqDto dto);

    void modifyEmployeeRegion(EmployeeRegionReqDto dto);

    /**
     * Takes the ids to remove as one String rather than a list, together with an instanceId.
     */
    void removeEmployeeRegion(String ids, Long instanceId);

    EmployeeRegionRespDto queryById(Long id);

    /**
     * Filters with a raw sqlFilter string and returns a pagehelper PageInfo for the requested
     * pageNum and pageSize.
     */
    PageInfo<EmployeeRegionRespDto> queryByPage(String sqlFilter, Integer pageNum, Integer pageSize);

    /**
     * 不分页查询派单区域
     * @param queryReqDto
     * @return
     */
    List<EmployeeRegionRespDto> queryEmployeeRegionList(EmployeeRegionQueryReqDto queryReqDto);

    List<CustomerAreaRespDto> queryCustomerAreaByCodes(List<String> codes);

    List<EmployeeRegionRespDto> queryEmployeeRegionByCodes(EmployeeRegionQueryReqDto queryReqDto);

    List<CustomerAreaRespDto> queryCustomerAreaByNames(CustomerAreaListExtReqDto customerAreaListExtReqDto);
}
