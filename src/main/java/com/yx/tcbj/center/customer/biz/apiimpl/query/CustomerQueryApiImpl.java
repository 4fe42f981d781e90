/*
 * Exposes customer read queries under the bean name customerExtsQueryApi. It combines two
 * services: the project query service handles almost every lookup, and the base extension service
 * handles only certification counts. Most methods pass their argument straight through and wrap
 * the result. The certification count method first serializes its search DTO to a JSON filter
 * string, because that service method takes text.
 */
package com.yx.tcbj.center.customer.biz.apiimpl.query;

import com.alibaba.fastjson.JSON;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CertificationCountRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerExtDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerExtService;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.PCPCustomerSearchReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerIdsRespDto;
import com.yx.tcbj.center.customer.api.query.ICustomerQueryApi;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;

@Service("customerExtsQueryApi")
public class CustomerQueryApiImpl implements ICustomerQueryApi {

    /**
     * The query service backs every method here except queryCertificationCountOfPost.
     */
    @Resource
    private ICustomerQueryService customerQueryService;

    /**
     * The extension service is used only by queryCertificationCountOfPost.
     */
    @Resource
    private ICustomerExtService customerExtService;

    @Override
    public RestResponse<List<CustomerRespDto>> queryPCPCustomerDetail(PCPCustomerSearchReqDto searchReqDto) {
        // The service's list of matching customers becomes the payload.
        return new RestResponse<>(customerQueryService.queryPCPCustomerDetail(searchReqDto));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryByThirdPartyIds(List<String> thirdPartyIds) {
        return new RestResponse<>(customerQueryService.queryByThirdPartyIds(thirdPartyIds));
    }

    @Override
    public RestResponse<CustomerRespDto> queryByOrgInfoId(Long orgInfoId) {
        return new RestResponse<>(customerQueryService.queryByOrgInfoId(orgInfoId));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerByOrgId(List<Long> orgIds) {
        // The list of organization ids is sent to the service in one call.
        return new RestResponse<>(customerQueryService.queryCustomerByOrgId(orgIds));
    }

    @Override
    public RestResponse<List<CustomerNameSimpleRespDto>> queryCustomerName() {
        return new RestResponse<>(customerQueryService.queryCustomerName());
    }

    @Override
    public RestResponse<CustomerRespDto> queryCustomerByCode(String code) {
        return new RestResponse<>(customerQueryService.queryCustomerByCode(code));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerList(Integer type) {
        // The Integer type is passed through unchecked, so null reaches the service.
        return new RestResponse<>(customerQueryService.queryCustomerList(type));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerByUserId(Long userId) {
        return new RestResponse<>(customerQueryService.queryCustomerByUserId(userId));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerByMerchantId(List<Long> merchantIds) {
        return new RestResponse<>(customerQueryService.queryCustomerByMerchantId(merchantIds));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerInfoByOrg(CustomerExtReqDto reqDto) {
        return new RestResponse<>(customerQueryService.queryCustomerInfoByOrg(reqDto));
    }

    @Override
    public RestResponse<PageInfo<CustomerRespDto>> queryCustomerInfoList(CustomerExtReqDto reqDto) {
        return new RestResponse<>(customerQueryService.queryCustomerInfoList(reqDto));
    }

    @Override
    public RestResponse<CustomerExtDetailRespDto> queryCustomerDetails(Long id) {
        return new RestResponse<>(customerQueryService.queryCustomerDetails(id));
    }

    @Override
    public RestResponse<List<Long>> queryCustomerIds() {
        // Takes no arguments; the id list comes entirely from the service.
        return new RestResponse<>(customerQueryService.queryCustomerIds());
    }

    @Override
    public RestResponse<List<Long>> queryCustomerIdsByThirdParentId(String thirdParentId) {
        return new RestResponse<>(customerQueryService.queryCustomerIdsByThirdParentId(thirdParentId));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerListByCodes(List<String> codeList) {
        return new RestResponse<>(customerQueryService.queryCustomerListByCodes(codeList));
    }
    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerListByIds(List<Long> idList) {
        return new RestResponse<>(customerQueryService.queryCustomerListByIds(idList));
    }

    @Override
    public RestResponse<CustomerIdsRespDto> queryCustomerIdsBySalesmanName(String salesmanName) {
        // The result is a single DTO holding the ids rather than a bare list.
        return new RestResponse<>(customerQueryService.queryCustomerIdsBySalesmanName(salesmanName));
    }

    @Override
    public RestResponse<List<CertificationCountRespDto>> queryCertificationCountOfPost(CustomerSearchReqDto customerSearchReqDto) {
        // The filter stays null when no search DTO is supplied, so the service then receives null
        // instead of a JSON string.
        String filter = null;
        // ObjectUtils.isNotEmpty is true for any non-null object that is not a string, array,
        // collection, map or Optional. So any non-null DTO is serialized; for example, one with no
        // fields set becomes an empty JSON object, since fastjson omits null fields by default.
        if (ObjectUtils.isNotEmpty(customerSearchReqDto)) {
            filter = JSON.toJSONString(customerSearchReqDto);
        }
        return new RestResponse<>(customerExtService.queryCertificationCount(filter));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryUpstreamOrgIdsByUserId(Long userId) {
        // The upstream organizations are returned as a list of CustomerRespDto from the service.
        return new RestResponse<>(customerQueryService.queryUpstreamOrgIdsByUserId(userId));
    }
}
