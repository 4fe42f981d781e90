/*
 * Read endpoints for staff jurisdiction regions under /v1/employeeRegion: lookup by id, filtered
 * paging, list queries by DTO or by codes, and customer-area lookups by codes or by names. Each
 * reply is wrapped in RestResponse and serialized as the body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerAreaListExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeRegionQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeRegionRespDto;
import com.github.pagehelper.PageInfo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 人员管辖区域查询服务
 */
@RequestMapping("/v1/employeeRegion")
@ResponseBody
public interface IEmployeeRegionQueryApi {

    /**
     * The literal /page route takes precedence; non-numeric values for id fail to convert to Long.
     */
    @GetMapping("/{id}")
    RestResponse<EmployeeRegionRespDto> queryById(@PathVariable("id") Long id);

    /**
     * filter is optional and null when missing; pageNum and pageSize default to 1 and 10.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<EmployeeRegionRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                               @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                               @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Criteria come in the body, and all matches return in one unpaged list.
     */
    @PostMapping("/queryEmployeeRegionList")
    RestResponse<List<EmployeeRegionRespDto>> queryEmployeeRegionList(@RequestBody EmployeeRegionQueryReqDto queryReqDto);

    /**
     * The codes form a JSON array body, and the reply holds customer area records rather than
     * employee regions.
     */
    @PostMapping("/queryCustomerAreaByCodes")
    RestResponse<List<CustomerAreaRespDto>> queryCustomerAreaByCodes(@RequestBody List<String> codes);

    /**
     * Takes the same request DTO as queryEmployeeRegionList and returns the employee regions
     * matching the codes it carries.
     */
    @PostMapping("/queryEmployeeRegionByCodes")
    RestResponse<List<EmployeeRegionRespDto>> queryEmployeeRegionByCodes(@RequestBody EmployeeRegionQueryReqDto reqDto);

    /**
     * Area lookup by names, wrapped in an extended request DTO rather than sent as a bare list
     * like queryCustomerAreaByCodes.
     */
    @PostMapping("/queryCustomerAreaByNames")
    RestResponse<List<CustomerAreaRespDto>> queryCustomerAreaByNames(@RequestBody CustomerAreaListExtReqDto reqDto);
}
