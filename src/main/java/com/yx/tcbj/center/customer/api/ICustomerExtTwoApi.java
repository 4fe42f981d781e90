/*
 * Declares create and update endpoints for customers under /v1/customerExtTwo using the base
 * CustomerReqDto, plus a company-information update that takes a CompanyInfoDto. POST on the base
 * path answers with a CustomerAddResultDto, while PUT and the company update return an empty
 * RestResponse.
 */
package com.yx.tcbj.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户维护服务
 */
@RequestMapping("/v1/customerExtTwo")
@ResponseBody
public interface ICustomerExtTwoApi {

    @PostMapping("")
    RestResponse<CustomerAddResultDto> add(@RequestBody CustomerReqDto reqDto);

    /**
     * Takes the same request type as add, so one DTO serves both create and update.
     */
    @PutMapping("")
    RestResponse<Void> update(@RequestBody CustomerReqDto reqDto);

    /** 修改客户的企业信息（组织、公司地址），并将同组织的客户标记为已认证 */
    @PostMapping("/updateNewCompanyInfo")
    RestResponse<Void> updateNewCompanyInfo(@RequestBody CompanyInfoDto companyInfoDto);
}
