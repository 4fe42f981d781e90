/*
 * Read endpoints for employee-customer bindings under /v1/employeeCustomer. Besides id lookup and
 * filtered paging, it offers body-driven binding lists, customer lookups by codes or by DTO, paged
 * valid-customer and keyword searches, and per-employee binding counts returned as
 * EmployeeNumCountRespDto. Each reply is a RestResponse written as the response body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeNumCountReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeNumCountRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 导购员与可见客户绑定查询服务
 */
@RequestMapping("/v1/employeeCustomer")
@ResponseBody
public interface IEmployeeCustomerQueryApi {

    /**
     * Spring routes /page to queryByPage first; any other non-numeric id fails conversion to Long.
     */
    @GetMapping("/{id}")
    RestResponse<EmployeeCustomerRespDto> queryById(@PathVariable("id") Long id);

    /**
     * filter is null when absent; pageNum and pageSize fall back to 1 and 10.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<EmployeeCustomerRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                                @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Criteria come in the body, and all matching bindings return as one list without paging.
     */
    @PostMapping("/queryEmployeeCustomerList")
    RestResponse<List<EmployeeCustomerRespDto>> queryEmployeeCustomerList(@RequestBody EmployeeCustomerQueryReqDto queryReqDto);

    /**
     * Takes a customer-side DTO and returns binding rows, which let callers find the employees
     * tied to the customers described.
     */
    @PostMapping("/queryEmployee")
    RestResponse<List<EmployeeCustomerRespDto>> queryEmployee(@RequestBody CustomerExtReqDto reqDto);

    /**
     * The codes are posted as a JSON array body, and the reply holds the customer records found
     * for them.
     */
    @PostMapping("/queryCustomerListByCodes")
    RestResponse<List<CustomerRespDto>> queryCustomerListByCodes(@RequestBody List<String> codes);

    /**
     * No page parameters appear in the signature, so paging must be carried by the search DTO
     * body.
     */
    @PostMapping("/queryValidCustomerPage")
    RestResponse<PageInfo<CustomerRespDto>> queryValidCustomerPage(@RequestBody CustomerSearchExtReqDto searchReqDto);

    /**
     * Takes the same DTO type as queryEmployee but returns customer records instead of bindings.
     */
    @PostMapping("/queryCustomerByDto")
    RestResponse<List<CustomerRespDto>> queryCustomerByDto(@RequestBody CustomerExtReqDto reqDto);

    /**
     * Returns one count row per employee, each pairing an employeeId with its number of bound
     * customers.
     */
    @PostMapping("/queryCountByEmployeeId")
    RestResponse<List<EmployeeNumCountRespDto>> queryCountByEmployeeId(@RequestBody EmployeeNumCountReqDto reqDto);

    /**
     * Keyword search over customers; like queryValidCustomerPage, it takes paging from the body
     * DTO and returns a PageInfo.
     */
    @PostMapping("/getCustomerByKeyword")
    RestResponse<PageInfo<CustomerRespDto>> getCustomerByKeyword(@RequestBody CustomerSearchExtReqDto searchReqDto);
}
