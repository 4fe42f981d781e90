/*
 * Declares add, modify and remove endpoints for customer check patterns under
 * /v1/customerCheckPattern, all returning an empty RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户考核方式服务
 */
@RequestMapping("/v1/customerCheckPattern")
@ResponseBody
public interface ICustomerCheckPatternApi {

    /**
     * Unlike most add endpoints in this package, this one returns no generated ID.
     */
    @PostMapping("")
    RestResponse<Void> addCustomerCheckPattern(@RequestBody CustomerCheckPatternReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyCustomerCheckPattern(@RequestBody CustomerCheckPatternReqDto modifyReqDto);

    /**
     * The IDs come as one raw path segment, and instanceId may be null because the parameter is
     * not required.
     */
    @DeleteMapping("/{ids}")
    RestResponse<Void> removeCustomerCheckPattern(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);
}
