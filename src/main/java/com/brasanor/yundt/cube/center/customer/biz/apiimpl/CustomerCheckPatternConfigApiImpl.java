/*
 * Exposes operations on customer check pattern config items to API callers. These are add, modify,
 * remove, a combined save-or-update, and a store–seller sync keyed by organisation, and each is a
 * single pass-through call to the injected service. Add returns the service's Long as the body.
 * Every other method returns the shared VOID response after the service call returns, and
 * exceptions pass straight to the caller.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.ICustomerCheckPatternConfigApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternConfigReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 校验规则配置项 服务实现类
 * </p>
 */
@Service
public class CustomerCheckPatternConfigApiImpl  implements ICustomerCheckPatternConfigApi {

    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;

    @Override
    public RestResponse<Long> addCustomerCheckPatternConfig(CustomerCheckPatternConfigReqDto addReqDto){
    	// The Long from the service is boxed into the response without any check.
    	return new RestResponse<Long>(customerCheckPatternConfigService.addCustomerCheckPatternConfig(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyCustomerCheckPatternConfig(CustomerCheckPatternConfigReqDto modifyReqDto){
    	customerCheckPatternConfigService.modifyCustomerCheckPatternConfig(modifyReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeCustomerCheckPatternConfig(String ids,Long instanceId){
    	customerCheckPatternConfigService.removeCustomerCheckPatternConfig(ids,instanceId);
    	// The ids string and instanceId are forwarded as given; the service interprets them.
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> saveOrUpdateCustomerCheckPatternConfig(CustomerCheckPatternConfigReqDto addReqDto){
        // The choice between insert and update is left to the service, and the response is VOID on
        // either path.
        customerCheckPatternConfigService.saveOrUpdateCustomerCheckPatternConfig(addReqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> synStoreSellerGovern(Long orgId) {
        // orgId is passed on as is, with no null check in this layer.
        customerCheckPatternConfigService.synStoreSellerGovern(orgId);
        return RestResponse.VOID;
    }

}
