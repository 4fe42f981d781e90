/*
 * Read endpoints for customer check patterns under /v1/customerCheckPattern: lookup by id, a
 * body-driven search by code that returns a list, and string-filtered paging. Every result is
 * wrapped in RestResponse and written as the reply body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternRespDto;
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
 * 客户考核方式查询服务
 */
@RequestMapping("/v1/customerCheckPattern")
@ResponseBody
public interface ICustomerCheckPatternQueryApi {

    /**
     * The literal /page route takes precedence over this pattern; an id that is not numeric fails
     * conversion to Long.
     */
    @GetMapping("/{id}")
    RestResponse<CustomerCheckPatternRespDto> queryById(@PathVariable("id") Long id);

    /**
     * Criteria come as a JSON body, which is why this is a POST; the result is an unpaged list.
     */
    @PostMapping("/selectCustomerCheckPatternByCode")
    RestResponse<List<CustomerCheckPatternRespDto>> selectCustomerCheckPatternByCode(@RequestBody CustomerCheckPatternReqDto customerCheckPatternReqDto);

    /**
     * filter has no default here, so it is null when absent; pageNum and pageSize fall back to 1
     * and 10.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerCheckPatternRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                                    @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                    @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);
}
