/*
 * Reads of employee-customer blacklist entries under /v1/employeeCustomerBlacklist: lookup by id,
 * filtered paging, and a body-driven list query. Each reply is wrapped in RestResponse and
 * serialized as the response body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerBlacklistQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerBlacklistRespDto;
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
 * 导购员与客户黑名单查询服务
 */
@RequestMapping("/v1/employeeCustomerBlacklist")
@ResponseBody
public interface IEmployeeCustomerBlacklistQueryApi {

    /**
     * A request to /page is routed to queryByPage because Spring prefers literal paths; other
     * non-numeric ids fail to convert to Long.
     */
    @GetMapping("/{id}")
    RestResponse<EmployeeCustomerBlacklistRespDto> queryById(@PathVariable("id") Long id);

    /**
     * filter may be omitted and is then null; with the defaults a bare call reads page 1 with 10
     * rows.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<EmployeeCustomerBlacklistRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                                         @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                         @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Criteria travel in the body as a query DTO, and every matching entry is returned in one list
     * with no paging.
     */
    @PostMapping("/queryEmployeeCustomerBlackList")
    RestResponse<List<EmployeeCustomerBlacklistRespDto>> queryEmployeeCustomerBlackList(@RequestBody EmployeeCustomerBlacklistQueryReqDto queryReqDto);
}
