/*
 * Declares the add, modify, remove and save endpoints for customer check configuration under
 * /v1/customerCheckConfig. One request DTO type serves add, modify and save, and every result is
 * wrapped in RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckConfigReqDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户考核配置服务
 */
@RequestMapping("/v1/customerCheckConfig")
@ResponseBody
public interface ICustomerCheckConfigApi {

    /**
     * Only add returns a Long to the caller; modify, remove and save return an empty body.
     */
    @PostMapping("")
    RestResponse<Long> addCustomerCheckConfig(@RequestBody CustomerCheckConfigReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyCustomerCheckConfig(@RequestBody CustomerCheckConfigReqDto modifyReqDto);

    /**
     * The IDs arrive as one unparsed path string, and instanceId is optional, so the
     * implementation receives null when the query parameter is omitted.
     */
    @DeleteMapping("/{ids}")
    RestResponse<Void> removeCustomerCheckConfig(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);

    /**
     * Has its own POST path so it does not clash with the root POST mapped to add.
     */
    @PostMapping("/saveCustomerCheckConfig")
    RestResponse<Void> saveCustomerCheckConfig(@RequestBody CustomerCheckConfigReqDto saveReqDto);
}
