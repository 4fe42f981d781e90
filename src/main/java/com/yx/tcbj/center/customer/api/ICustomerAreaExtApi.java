/*
 * Declares the HTTP contract for linking a customer to sales regions. POST and PUT on the base
 * path each take one customer's id and region codes, and /saveOrUpdateSaleArea takes a list of
 * such bodies. Because the mappings and @ResponseBody sit on the interface, an implementing
 * controller inherits them.
 */
package com.yx.tcbj.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.yx.tcbj.center.customer.api.dto.request.CustomerAreaExtReqDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 客户经销（销售）区域服务
 */
@RequestMapping("/v1/customerAreaExt")
@ResponseBody
public interface ICustomerAreaExtApi {

    @PostMapping("")
    RestResponse<Void> addCustomerArea(@RequestBody CustomerAreaExtReqDto customerAreaExtReqDto);

    @PutMapping("")
    RestResponse<Void> updateCustomerArea(@RequestBody CustomerAreaExtReqDto customerAreaExtReqDto);

    @PostMapping("/saveOrUpdateSaleArea")
    RestResponse<Void> saveOrUpdateSaleArea(@RequestBody List<CustomerAreaExtReqDto> addAreaList);
}
