/*
 * Declares two POST endpoints under /v1/customerExpand. One takes a customer audit request and
 * answers with an AuditOperationResultDto. The other takes an organization's address data and
 * returns no payload. Bodies are bound from the request body, and results are written as the
 * response body through the interface-level @ResponseBody.
 */
package com.yx.tcbj.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.AuditOperationResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAuditReqDto;
import com.yx.tcbj.center.customer.api.dto.request.AddressExtReqDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户审核与地址服务
 */
@RequestMapping("/v1/customerExpand")
@ResponseBody
public interface ICustomerExpandApi {

    @PostMapping("/auditCustomer")
    RestResponse<AuditOperationResultDto> auditCustomer(@RequestBody CustomerAuditReqDto reqDto);

    @PostMapping("/deleteAndUpdateAddress")
    RestResponse<Void> deleteAndUpdateAddress(@RequestBody AddressExtReqDto reqDto);
}
