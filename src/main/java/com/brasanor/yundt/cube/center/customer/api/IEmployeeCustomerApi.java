/*
 * Declares endpoints that bind shopping guides to the customers they may see, under
 * /v1/employeeCustomer. Besides record CRUD on EmployeeCustomerReqDto, it offers a customer import
 * that returns an import result DTO. It also offers single and batch saves of bind info using
 * EmployeeCustomerAddReqDto, a different request type from the CRUD calls.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerImportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerImportRespDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 导购员与可见客户绑定服务
 */
@RequestMapping("/v1/employeeCustomer")
@ResponseBody
public interface IEmployeeCustomerApi {

    /**
     * Add returns the new record's Long ID; modify and remove return an empty body.
     */
    @PostMapping("")
    RestResponse<Long> addEmployeeCustomer(@RequestBody EmployeeCustomerReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyEmployeeCustomer(@RequestBody EmployeeCustomerReqDto modifyReqDto);

    @DeleteMapping("/{ids}")
    RestResponse<Void> removeEmployeeCustomer(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);

    /**
     * Returns EmployeeCustomerImportRespDto so the caller can inspect the import outcome, while
     * the bind-info saves return nothing.
     */
    @PostMapping("/customerImport")
    RestResponse<EmployeeCustomerImportRespDto> customerImport(@RequestBody EmployeeCustomerImportReqDto importReqDto);

    @PostMapping("/saveEmployeeBindInfo")
    RestResponse<Void> saveEmployeeBindInfo(@RequestBody EmployeeCustomerAddReqDto addReqDto);

    /**
     * Takes a JSON array of the same DTO that the single save takes, so many bindings travel in
     * one request.
     */
    @PostMapping("/saveEmployeeBindInfoBatch")
    RestResponse<Void> saveEmployeeBindInfoBatch(@RequestBody List<EmployeeCustomerAddReqDto> addReqDtoList);
}
