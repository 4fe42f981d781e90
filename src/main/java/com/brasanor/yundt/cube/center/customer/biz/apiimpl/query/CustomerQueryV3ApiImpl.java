/*
 * Query API for extended customer data, delegating each call to the V3 extension service and
 * wrapping its result. It covers company lookup by credit code, plus a scoped variant that also
 * takes merchant, tenant, instance and customer ids. It also covers customer types by name, a
 * user's organisation id, an export-oriented customer page, and a customer list built from the
 * same search DTO.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerTypeRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.ICustomerQueryV3Api;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerExtV3Service;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户表扩展表 查询服务实现类
 * </p>
 *
 */
@Service
public class CustomerQueryV3ApiImpl implements ICustomerQueryV3Api {

    @Resource
    private ICustomerExtV3Service customerExtV3Service;

    @Override
    public RestResponse<CompanyInfoDto> queryCompanyByCreditCode(String creditCode) {
        return new RestResponse(customerExtV3Service.queryCompanyByCreditCode(creditCode));
    }

    @Override
    public RestResponse<List<CustomerTypeRespDto>> getCustomerTypeByNames(List<String> nameList) {
        // The name list goes to the service as one collection, so a single call resolves several
        // type names.
        return new RestResponse(customerExtV3Service.getCustomerTypeByNames(nameList));
    }

    @Override
    public RestResponse<CompanyInfoDto> queryCompanyInfoByCreditCode(String creditCode, Long merchantId, Long tenantId, Long instanceId, Long customerId) {
        // The five identifiers are forwarded in declaration order. Four of them are Long, so
        // swapping two would still compile.
        return new RestResponse<>(customerExtV3Service.queryCompanyInfoByCreditCode(creditCode, merchantId, tenantId, instanceId, customerId));

    }

    @Override
    public RestResponse<Long> queryOrgIdByUserId(Long userId) {
        return new RestResponse<>(customerExtV3Service.queryOrgIdByUserId(userId));
    }

    @Override
    public RestResponse<PageInfo<CustomerExtRespDto>> queryByPageExport(CustomerSearchExtReqDto searchReqDto) {
        // queryByPageExport and queryCustomerByExtDtoList take the same CustomerSearchExtReqDto.
        // One filled request can therefore yield either a page of extended rows or a plain
        // customer list.
        return new RestResponse<>(customerExtV3Service.queryByPageExport(searchReqDto));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerByExtDtoList(CustomerSearchExtReqDto searchReqDto) {
        return new RestResponse<>(customerExtV3Service.queryCustomerByExtDtoList(searchReqDto));
    }
}
