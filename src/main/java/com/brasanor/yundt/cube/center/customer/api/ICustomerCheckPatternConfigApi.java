/*
 * Declares endpoints for customer check pattern configuration under
 * /v1/customerCheckPatternConfig. It offers plain add, modify and remove, a combined
 * save-or-update, and a trigger that synchronizes store–seller governance for one organization.
 * The same request DTO type serves add, modify and save-or-update.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternConfigReqDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户考核方式配置服务
 */
@RequestMapping("/v1/customerCheckPatternConfig")
@ResponseBody
public interface ICustomerCheckPatternConfigApi {

    @PostMapping("")
    RestResponse<Long> addCustomerCheckPatternConfig(@RequestBody CustomerCheckPatternConfigReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyCustomerCheckPatternConfig(@RequestBody CustomerCheckPatternConfigReqDto modifyReqDto);

    @DeleteMapping("/{ids}")
    RestResponse<Void> removeCustomerCheckPatternConfig(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);

    /**
     * Uses a path separate from the root POST mapped to add; its parameter is named addReqDto, but
     * the request is routed to save-or-update.
     */
    @PostMapping("/saveOrUpdateCustomerCheckPatternConfig")
    RestResponse<Void> saveOrUpdateCustomerCheckPatternConfig(@RequestBody CustomerCheckPatternConfigReqDto addReqDto);

    /**
     * orgId is a required query parameter, not a body field, so Spring rejects a request without
     * it before the implementation runs.
     */
    @PostMapping("/synStoreSellerGovern")
    RestResponse<Void> synStoreSellerGovern(@RequestParam("orgId") Long orgId);
}
