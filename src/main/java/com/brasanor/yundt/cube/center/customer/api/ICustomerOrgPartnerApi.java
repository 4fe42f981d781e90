/*
 * Declares endpoints for a customer's partner function within an organization under
 * /v1/customerOrgPartner. It offers single-record add, modify and remove plus a bulk sync that
 * takes a list of the same request DTO.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerOrgPartnerReqDto;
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
 * 客户与组织的业务伙伴职能服务
 */
@RequestMapping("/v1/customerOrgPartner")
@ResponseBody
public interface ICustomerOrgPartnerApi {

    @PostMapping("")
    RestResponse<Long> addCustomerOrgPartner(@RequestBody CustomerOrgPartnerReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyCustomerOrgPartner(@RequestBody CustomerOrgPartnerReqDto modifyReqDto);

    /**
     * instanceId is optional and is null when the query parameter is absent.
     */
    @DeleteMapping("/{ids}")
    RestResponse<Void> removeCustomerOrgPartner(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);

    /**
     * The whole list travels in one request body; an empty JSON array binds to an empty list, so
     * the implementation sees no rows rather than null.
     */
    @PostMapping("/syncCustomerOrgPartner")
    RestResponse<Void> syncCustomerOrgPartner(@RequestBody List<CustomerOrgPartnerReqDto> reqDtoList);
}
