/*
 * Routes add, modify, remove and save calls for customer check configuration to an injected
 * service, one call per method with no checks or transformation in this layer. Only add carries a
 * result, the Long returned by the service. The other three return the shared VOID response once
 * the service returns, and any exception from the service propagates unchanged.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.ICustomerCheckConfigApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckConfigReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckConfigService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 配置表 服务实现类
 * </p>
 */
@Service
public class CustomerCheckConfigApiImpl  implements ICustomerCheckConfigApi {

    @Resource
    private ICustomerCheckConfigService customerCheckConfigService;

    @Override
    public RestResponse<Long> addCustomerCheckConfig(CustomerCheckConfigReqDto addReqDto){
    	// The service's Long, null included, is wrapped as the response body without inspection.
    	return new RestResponse<Long>(customerCheckConfigService.addCustomerCheckConfig(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyCustomerCheckConfig(CustomerCheckConfigReqDto modifyReqDto){
    	customerCheckConfigService.modifyCustomerCheckConfig(modifyReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeCustomerCheckConfig(String ids,Long instanceId){
    	// The ids string and instanceId go through together untouched; splitting and scoping them
    	// is left to the service.
    	customerCheckConfigService.removeCustomerCheckConfig(ids,instanceId);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> saveCustomerCheckConfig( CustomerCheckConfigReqDto saveReqDto){
        // Save is a service entry point separate from add and modify; this method does not choose
        // between insert and update.
        customerCheckConfigService.saveCustomerCheckConfig(saveReqDto);
        return RestResponse.VOID;
    }


}
