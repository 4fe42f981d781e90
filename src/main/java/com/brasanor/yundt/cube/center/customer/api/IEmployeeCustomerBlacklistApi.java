/*
 * Declares add, modify and remove endpoints for the blacklist pairing shopping guides with
 * customers, under /v1/employeeCustomerBlacklist, all using one request DTO type.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerBlacklistReqDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 导购员与客户黑名单服务
 */
@RequestMapping("/v1/employeeCustomerBlacklist")
@ResponseBody
public interface IEmployeeCustomerBlacklistApi {

    /**
     * Add returns the new record's Long ID in the RestResponse; modify and remove return an empty
     * body.
     */
    @PostMapping("")
    RestResponse<Long> addEmployeeCustomerBlacklist(@RequestBody EmployeeCustomerBlacklistReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyEmployeeCustomerBlacklist(@RequestBody EmployeeCustomerBlacklistReqDto modifyReqDto);

    /**
     * The ID string is taken whole from the path, and instanceId is optional, so it is null when
     * absent.
     */
    @DeleteMapping("/{ids}")
    RestResponse<Void> removeEmployeeCustomerBlacklist(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);
}
