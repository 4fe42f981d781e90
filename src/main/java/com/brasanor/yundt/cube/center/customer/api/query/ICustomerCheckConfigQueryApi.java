/*
 * Read endpoints for customer check configuration under /v1/customerCheckConfig: look up by id,
 * page with a string filter, or fetch the enabled configuration as one object. Every result is
 * wrapped in RestResponse and written as the reply body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckConfigRespDto;
import com.github.pagehelper.PageInfo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户考核配置查询服务
 */
@RequestMapping("/v1/customerCheckConfig")
@ResponseBody
public interface ICustomerCheckConfigQueryApi {

    /**
     * Spring matches the literal /page before this {id} pattern; other non-numeric ids fail
     * conversion to Long.
     */
    @GetMapping("/{id}")
    RestResponse<CustomerCheckConfigRespDto> queryById(@PathVariable("id") Long id);

    /**
     * filter is optional and arrives as null when absent; pageNum and pageSize default to 1 and
     * 10, so a bare call asks for the first ten rows.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerCheckConfigRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                                   @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                   @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Takes no parameters and returns a single object rather than a list.
     */
    @GetMapping("/queryEnableConfig")
    RestResponse<CustomerCheckConfigRespDto> queryEnableConfig();
}
