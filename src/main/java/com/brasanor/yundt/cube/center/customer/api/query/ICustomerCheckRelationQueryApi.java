/*
 * Read endpoints for person-store check relations under /v1/customerCheckRelation: lookup by id,
 * paging with a JSON filter string, and a bulk lookup by store ids sent in the body. Each reply is
 * a RestResponse written as the response body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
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
 * 人店考核关系查询服务
 */
@RequestMapping("/v1/customerCheckRelation")
@ResponseBody
public interface ICustomerCheckRelationQueryApi {

    /**
     * Spring matches the literal /page first; other non-numeric values for id fail to convert to
     * Long.
     */
    @GetMapping("/{id}")
    RestResponse<CustomerCheckRelationRespDto> queryById(@PathVariable("id") Long id);

    /**
     * filter defaults to "{}", so an absent or empty parameter arrives as an empty JSON object
     * instead of null.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerCheckRelationRespDto>> queryByPage(@RequestParam(value = "filter", required = false, defaultValue = "{}") String filter,
                                                                     @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                     @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * The store ids travel inside the request DTO body, and all matching relations come back in a
     * single list with no paging.
     */
    @PostMapping("/queryByStoreIds")
    RestResponse<List<CustomerCheckRelationRespDto>> queryByStoreIds(@RequestBody CustomerCheckRelationReqDto customerCheckRelationReqDto);
}
