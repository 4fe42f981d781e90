/*
 * Declares version 3 customer endpoints under /v1/customerV3. They cover creating a customer,
 * changing status for several customers in one call, and a paged query that returns a PageHelper
 * PageInfo.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerV3ReqDto;
import com.github.pagehelper.PageInfo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户服务 V3
 */
@RequestMapping("/v1/customerV3")
@ResponseBody
public interface ICustomerExtV3Api {

    /**
     * Returns a CustomerAddResultDto rather than a bare ID, so the caller receives whatever result
     * fields that DTO carries.
     */
    @PostMapping("")
    RestResponse<CustomerAddResultDto> add(@RequestBody CustomerReqDto reqDto);

    @PostMapping("/updateStatusBatch")
    RestResponse<Void> updateStatusBatch(@RequestBody CustomerV3ReqDto reqDto);

    /**
     * filter is optional and arrives as one string. pageNum defaults to 1 and pageSize to 10, so a
     * bare GET /page asks for the first ten rows. Paging is 1-based, matching PageHelper, where
     * page 1 is the first page.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                       @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                       @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);
}
