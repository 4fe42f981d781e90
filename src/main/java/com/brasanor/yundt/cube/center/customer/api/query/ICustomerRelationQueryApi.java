/*
 * Customer relation reads under /v1/customerRelation: lookup by id, filtered paging, the customer
 * linking a small and a great customer, and the relation for one customer. Each reply is a
 * RestResponse written as the response body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerRelationRespDto;
import com.github.pagehelper.PageInfo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户关系查询服务
 */
@RequestMapping("/v1/customerRelation")
@ResponseBody
public interface ICustomerRelationQueryApi {

    /**
     * The literal /page wins over this pattern in Spring's matching; other non-numeric ids fail
     * conversion to Long.
     */
    @GetMapping("/{id}")
    RestResponse<CustomerRelationRespDto> queryById(@PathVariable("id") Long id);

    /**
     * filter is optional and null when absent; pageNum and pageSize default to 1 and 10.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerRelationRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                                 @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                 @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Both ids are optional, so either one, both or neither may arrive as null; the result is one
     * customer, not a list.
     */
    @GetMapping("/queryMiddleCustomerInfo")
    RestResponse<CustomerRespDto> queryMiddleCustomerInfo(@RequestParam(value = "smallCusId", required = false) Long smallCusId,
                                                          @RequestParam(value = "greatCusId", required = false) Long greatCusId);

    /**
     * customerId is required and the result is a single relation; the id is passed as a query
     * parameter rather than a path segment.
     */
    @GetMapping("/queryByCustomer")
    RestResponse<CustomerRelationRespDto> queryByCustomer(@RequestParam("customerId") Long customerId);
}
