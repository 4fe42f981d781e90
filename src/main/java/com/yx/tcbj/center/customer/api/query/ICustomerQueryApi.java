/*
 * Declares the customer lookup endpoints under /v1/customer, each wrapping its data in
 * RestResponse. Some lookups key on one identifier passed as a query parameter: org info id, code,
 * user id, id, third parent id or salesman name. Others take a body list of ids, codes, org ids,
 * merchant ids or third-party ids. Only queryCustomerInfoList returns a PageInfo page, and its
 * CustomerExtReqDto body carries pageNum and pageSize fields.
 */
package com.yx.tcbj.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CertificationCountRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerExtDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.PCPCustomerSearchReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerIdsRespDto;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 客户查询服务
 */
@RequestMapping("/v1/customer")
@ResponseBody
public interface ICustomerQueryApi {

    @PostMapping("/queryPCPCustomerDetail")
    RestResponse<List<CustomerRespDto>> queryPCPCustomerDetail(@RequestBody PCPCustomerSearchReqDto searchReqDto);

    @PostMapping("/queryByThirdPartyIds")
    RestResponse<List<CustomerRespDto>> queryByThirdPartyIds(@RequestBody List<String> thirdPartyIds);

    /**
     * Returns a single customer, not a list, for one organization id.
     */
    @GetMapping("/queryByOrgInfoId")
    RestResponse<CustomerRespDto> queryByOrgInfoId(@RequestParam("orgInfoId") Long orgInfoId);

    /**
     * List counterpart of queryByOrgInfoId, taking the organization ids in the body.
     */
    @PostMapping("/queryCustomerByOrgId")
    RestResponse<List<CustomerRespDto>> queryCustomerByOrgId(@RequestBody List<Long> orgIds);

    /**
     * Takes no parameters and returns name-only CustomerNameSimpleRespDto rows.
     */
    @GetMapping("/queryCustomerName")
    RestResponse<List<CustomerNameSimpleRespDto>> queryCustomerName();

    @GetMapping("/queryCustomerByCode")
    RestResponse<CustomerRespDto> queryCustomerByCode(@RequestParam("code") String code);

    /**
     * The type filter is optional, so a request without it still matches this mapping.
     */
    @GetMapping("/queryCustomerList")
    RestResponse<List<CustomerRespDto>> queryCustomerList(@RequestParam(value = "type", required = false) Integer type);

    @GetMapping("/queryCustomerByUserId")
    RestResponse<List<CustomerRespDto>> queryCustomerByUserId(@RequestParam("userId") Long userId);

    @PostMapping("/queryCustomerByMerchantId")
    RestResponse<List<CustomerRespDto>> queryCustomerByMerchantId(@RequestBody List<Long> merchantIds);

    /**
     * Unpaged list form that takes the same CustomerExtReqDto body as queryCustomerInfoList.
     */
    @PostMapping("/queryCustomerInfoByOrg")
    RestResponse<List<CustomerRespDto>> queryCustomerInfoByOrg(@RequestBody CustomerExtReqDto reqDto);

    @PostMapping("/queryCustomerInfoList")
    RestResponse<PageInfo<CustomerRespDto>> queryCustomerInfoList(@RequestBody CustomerExtReqDto reqDto);

    /**
     * Returns one CustomerExtDetailRespDto for a single customer id.
     */
    @GetMapping("/queryCustomerDetails")
    RestResponse<CustomerExtDetailRespDto> queryCustomerDetails(@RequestParam("id") Long id);

    /**
     * Takes no filter at all and returns bare ids.
     */
    @GetMapping("/queryCustomerIds")
    RestResponse<List<Long>> queryCustomerIds();

    @GetMapping("/queryCustomerIdsByThirdParentId")
    RestResponse<List<Long>> queryCustomerIdsByThirdParentId(@RequestParam("thirdParentId") String thirdParentId);

    @PostMapping("/queryCustomerListByCodes")
    RestResponse<List<CustomerRespDto>> queryCustomerListByCodes(@RequestBody List<String> codeList);

    @PostMapping("/queryCustomerListByIds")
    RestResponse<List<CustomerRespDto>> queryCustomerListByIds(@RequestBody List<Long> idList);

    /**
     * Wraps the ids in CustomerIdsRespDto instead of returning a bare list as queryCustomerIds
     * does.
     */
    @GetMapping("/queryCustomerIdsBySalesmanName")
    RestResponse<CustomerIdsRespDto> queryCustomerIdsBySalesmanName(@RequestParam("salesmanName") String salesmanName);

    /**
     * The body is optional here, so a POST without a body still binds, with a null request object.
     */
    @PostMapping("/queryCertificationCountOfPost")
    RestResponse<List<CertificationCountRespDto>> queryCertificationCountOfPost(@RequestBody(required = false) CustomerSearchReqDto customerSearchReqDto);

    @GetMapping("/queryUpstreamOrgIdsByUserId")
    RestResponse<List<CustomerRespDto>> queryUpstreamOrgIdsByUserId(@RequestParam("userId") Long userId);
}
