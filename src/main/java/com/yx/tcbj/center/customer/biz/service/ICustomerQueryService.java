/*
 * Declares read-only customer lookups by third-party id, organization, code, user, salesman,
 * merchant or request DTO. Most return base CustomerRespDto lists. queryExtByThirdPartyIds returns
 * the extended type, and the id-only queries return bare Long lists.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerExtDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.PCPCustomerSearchReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerIdsRespDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;

import java.util.List;

public interface ICustomerQueryService {


    /**
     * 根据客户ID，定位具体客户返回详细数据
     *
     * @param pcpCustomerSearchReqDto
     */
    List<CustomerRespDto> queryPCPCustomerDetail(PCPCustomerSearchReqDto pcpCustomerSearchReqDto);

    /**
     * Same input as queryExtByThirdPartyIds, which returns CustomerExtRespDto carrying
     * thirdParentPartyId instead of the base type.
     */
    List<CustomerRespDto> queryByThirdPartyIds(List<String> partyIds);

    List<CustomerExtRespDto> queryExtByThirdPartyIds(List<String> partyIds);

    List<CustomerRespDto> queryCustomerByOrgId(List<Long> orgIds);

    CustomerRespDto queryByOrgInfoId(Long orgInfoId);

    List<CustomerNameSimpleRespDto> queryCustomerName();

    /**
     * Same parameter as queryCustomerListByCodes; the pair with an orgNum string repeats this
     * split.
     */
    List<CustomerRespDto> queryCustomerByCodes(List<String> codes);

    List<CustomerRespDto> queryCustomerByCodesAndOrg(List<String> codes, String orgNum);

    CustomerRespDto queryCustomerByCode(String code);

    List<CustomerRespDto> queryCustomerList(Integer type);

    List<CustomerRespDto> queryCustomerByUserId(Long userId);

    /**
     * The only paged query here; the other queries return full lists or single records.
     */
    PageInfo<CustomerRespDto> queryCustomerInfoList(CustomerExtReqDto qto);

    CustomerExtDetailRespDto queryCustomerDetails(Long customerId);

    /**
     * Takes no filter, so it returns customer ids without any narrowing parameter.
     */
    List<Long> queryCustomerIds();

    List<Long> queryCustomerIdsByThirdParentId(String thirdParentId);

    List<CustomerRespDto> queryCustomerListByCodes(List<String> codes);

    List<CustomerRespDto> queryCustomerListByCodesAndOrg(List<String> codes, String orgNum);

    List<CustomerRespDto> queryCustomerListByIds(List<Long> customerIds);

    /**
     * Looks up by salesman name and returns the ids wrapped in CustomerIdsRespDto rather than as a
     * bare list.
     */
    CustomerIdsRespDto queryCustomerIdsBySalesmanName(String salesmanName);

    List<CustomerRespDto> queryCustomerByMerchantId(List<Long> merchantIds);

    /**
     * Takes the same CustomerExtReqDto as queryCustomerByDto and queryCustomerInfoList, so the
     * methods differ only in their implementations and result shape.
     */
    List<CustomerRespDto> queryCustomerInfoByOrg(CustomerExtReqDto customerExReqDto);

    List<CustomerRespDto> queryCustomerByDto(CustomerExtReqDto reqDto);

    List<CustomerRespDto> queryUpstreamOrgIdsByUserId(Long userId);
}
