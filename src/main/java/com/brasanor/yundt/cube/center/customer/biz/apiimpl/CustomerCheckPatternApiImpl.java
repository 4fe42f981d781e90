/*
 * Forwards create, modify and remove requests for customer check patterns to an injected service.
 * All three methods return the shared VOID response, so even add gives the caller no identifier
 * back. Failures reach the caller only as exceptions thrown by the service, since none are caught
 * here.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.ICustomerCheckPatternApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 校验规则 服务实现类
 * </p>
 */
@Service
public class CustomerCheckPatternApiImpl  implements ICustomerCheckPatternApi {

    @Resource
    private ICustomerCheckPatternService customerCheckPatternService;

    @Override
    public RestResponse<Void> addCustomerCheckPattern(CustomerCheckPatternReqDto addReqDto){
    	// Whatever the service call yields is not passed on, so the body stays empty.
    	customerCheckPatternService.addCustomerCheckPattern(addReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> modifyCustomerCheckPattern(CustomerCheckPatternReqDto modifyReqDto){
    	customerCheckPatternService.modifyCustomerCheckPattern(modifyReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeCustomerCheckPattern(String ids,Long instanceId){
    	// The ids string and instanceId are handed over together with no parsing or null check
    	// here.
    	customerCheckPatternService.removeCustomerCheckPattern(ids,instanceId);
    	return RestResponse.VOID;
    }


}
