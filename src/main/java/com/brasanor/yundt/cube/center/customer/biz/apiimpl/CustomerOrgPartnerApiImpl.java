/*
 * Exposes operations on customer–organisation partner records to API callers. Each method makes
 * one call to the injected service and wraps the outcome in a RestResponse. Add returns the Long
 * from the service. Modify, remove and the list-based sync all return the shared VOID response
 * once the service call returns, and exceptions from the service reach the caller uncaught.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.ICustomerOrgPartnerApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerOrgPartnerReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerOrgPartnerService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 通过组织关系表 服务实现类
 * </p>
 *
 */
@Service
public class CustomerOrgPartnerApiImpl  implements ICustomerOrgPartnerApi {

    @Resource
    private ICustomerOrgPartnerService customerOrgPartnerService;

    @Override
    public RestResponse<Long> addCustomerOrgPartner(CustomerOrgPartnerReqDto addReqDto){
    	// The service's Long is wrapped into the body unchanged.
    	return new RestResponse<Long>(customerOrgPartnerService.addCustomerOrgPartner(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyCustomerOrgPartner(CustomerOrgPartnerReqDto modifyReqDto){
    	customerOrgPartnerService.modifyCustomerOrgPartner(modifyReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeCustomerOrgPartner(String ids,Long instanceId){
    	// The ids string and instanceId are both forwarded; any splitting of ids happens in the
    	// service.
    	customerOrgPartnerService.removeCustomerOrgPartner(ids,instanceId);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> syncCustomerOrgPartner(List<CustomerOrgPartnerReqDto> reqDtoList) {
        // Sync passes the whole list in one service call, empty or null included, and returns VOID
        // however many entries the service changes.
        customerOrgPartnerService.syncCustomerOrgPartner(reqDtoList);
        return RestResponse.VOID;
    }
}
