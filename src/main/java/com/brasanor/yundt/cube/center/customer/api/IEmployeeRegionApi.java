/*
 * Declares add, modify and remove endpoints for the regions an employee governs, under
 * /v1/employeeRegion, all using EmployeeRegionReqDto.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeRegionReqDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 人员管辖区域服务
 */
@RequestMapping("/v1/employeeRegion")
@ResponseBody
public interface IEmployeeRegionApi {

    /**
     * Create uses POST and update uses PUT on the same root path, so the HTTP verb alone selects
     * the operation.
     */
    @PostMapping("")
    RestResponse<Long> addEmployeeRegion(@RequestBody EmployeeRegionReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyEmployeeRegion(@RequestBody EmployeeRegionReqDto modifyReqDto);

    /**
     * Deletion takes the IDs as one path string plus an optional instanceId that is null when
     * omitted.
     */
    @DeleteMapping("/{ids}")
    RestResponse<Void> removeEmployeeRegion(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);
}
