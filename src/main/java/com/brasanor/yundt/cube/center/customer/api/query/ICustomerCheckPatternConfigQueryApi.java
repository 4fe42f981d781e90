/*
 * Read endpoints for check pattern configuration under /v1/customerCheckPatternConfig. Besides id
 * lookup and paging, three calls are keyed by organization id: a computed total, the configured
 * areas as StoreAreaRespDto nodes, and the stores for a govern type, returned a page at a time.
 * Every reply is a RestResponse written as the response body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 客户考核方式配置查询服务
 */
@RequestMapping("/v1/customerCheckPatternConfig")
@ResponseBody
public interface ICustomerCheckPatternConfigQueryApi {

    /**
     * Because /page is a literal path, Spring routes it to queryByPage, not here; other
     * non-numeric ids fail to convert to Long.
     */
    @GetMapping("/{id}")
    RestResponse<CustomerCheckPatternConfigRespDto> queryById(@PathVariable("id") Long id);

    /**
     * filter defaults to "{}", so a missing or empty value reaches the implementation as an empty
     * JSON object rather than null; paging defaults to page 1 of size 10.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerCheckPatternConfigRespDto>> queryByPage(@RequestParam(value = "filter", required = false, defaultValue = "{}") String filter,
                                                                          @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                          @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * orgId is required, and Spring MVC rejects the request with a 400 when it is missing.
     */
    @GetMapping("/calculateConfigTotal")
    RestResponse<CustomerCheckPatternConfigDetailRespDto> calculateConfigTotal(@RequestParam("orgId") Long orgId);

    /**
     * Returns the organization's configuration as area nodes, and each node can nest lower levels
     * in its children.
     */
    @GetMapping("/queryCheckPatternConfigByOrgId")
    RestResponse<List<StoreAreaRespDto>> queryCheckPatternConfigByOrgId(@RequestParam("orgId") Long orgId);

    /**
     * orgId and governType are both required; with pageNum 2 and the default size of 10, the page
     * covers matches 11 to 20.
     */
    @GetMapping("/queryCheckPatternConfigStore")
    RestResponse<PageInfo<StoreRespDto>> queryCheckPatternConfigStore(@RequestParam("orgId") Long orgId,
                                                                      @RequestParam("governType") String governType,
                                                                      @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                      @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);
}
