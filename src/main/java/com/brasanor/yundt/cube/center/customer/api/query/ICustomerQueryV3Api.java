/*
 * Customer queries under /v1/customerV3, covering company details by credit code, customer types
 * by name, a user's organization id, and extended customer search returned either paged or as a
 * list. queryCompanyInfoByCreditCode requires only creditCode, and its merchant, tenant, instance
 * and customer ids arrive as null when omitted. Each reply is wrapped in RestResponse and written
 * as the body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerTypeRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 客户查询服务 V3
 */
@RequestMapping("/v1/customerV3")
@ResponseBody
public interface ICustomerQueryV3Api {

    /** 信用代码对应的企业信息 */
    @GetMapping("/queryCompanyByCreditCode")
    RestResponse<CompanyInfoDto> queryCompanyByCreditCode(@RequestParam("creditCode") String creditCode);

    /**
     * The names come as a JSON array in the body, so a large name list avoids query-string limits;
     * one call can return several types.
     */
    @PostMapping("/getCustomerTypeByNames")
    RestResponse<List<CustomerTypeRespDto>> getCustomerTypeByNames(@RequestBody List<String> nameList);

    /** 信用代码对应的企业信息，及该商家下使用此企业的客户 */
    @GetMapping("/queryCompanyInfoByCreditCode")
    RestResponse<CompanyInfoDto> queryCompanyInfoByCreditCode(@RequestParam("creditCode") String creditCode,
                                                              @RequestParam(value = "merchantId", required = false) Long merchantId,
                                                              @RequestParam(value = "tenantId", required = false) Long tenantId,
                                                              @RequestParam(value = "instanceId", required = false) Long instanceId,
                                                              @RequestParam(value = "customerId", required = false) Long customerId);

    /**
     * userId is required, and the reply wraps a single Long organization id.
     */
    @GetMapping("/queryOrgIdByUserId")
    RestResponse<Long> queryOrgIdByUserId(@RequestParam("userId") Long userId);

    /**
     * The signature has no page parameters, so any paging must travel in the request body, and the
     * result rows are the extended customer type.
     */
    @PostMapping("/queryByPageExport")
    RestResponse<PageInfo<CustomerExtRespDto>> queryByPageExport(@RequestBody CustomerSearchExtReqDto searchReqDto);

    /**
     * Takes the same search DTO as queryByPageExport but returns an unpaged list of plain
     * CustomerRespDto.
     */
    @PostMapping("/queryCustomerByExtDtoList")
    RestResponse<List<CustomerRespDto>> queryCustomerByExtDtoList(@RequestBody CustomerSearchExtReqDto searchReqDto);
}
