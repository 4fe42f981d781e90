/*
 * Exposes add, modify and remove for employee–customer blacklist entries to API callers. Each
 * method forwards its request to the injected service in one call. Add returns the service's Long
 * as the body, while modify and remove return the shared VOID response. Any exception from the
 * service propagates because none is caught here.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.IEmployeeCustomerBlacklistApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerBlacklistReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeCustomerBlacklistService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 员工客户黑名单 服务实现类
 * </p>
 */
@Service
public class EmployeeCustomerBlacklistApiImpl  implements IEmployeeCustomerBlacklistApi {

    @Resource
    private IEmployeeCustomerBlacklistService employeeCustomerBlacklistService;

    @Override
    public RestResponse<Long> addEmployeeCustomerBlacklist(EmployeeCustomerBlacklistReqDto addReqDto){
    	// The service's Long is wrapped without any null check.
    	return new RestResponse<Long>(employeeCustomerBlacklistService.addEmployeeCustomerBlacklist(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyEmployeeCustomerBlacklist(EmployeeCustomerBlacklistReqDto modifyReqDto){
    	// Modify returns VOID, so success is signalled only by the absence of an exception.
    	employeeCustomerBlacklistService.modifyEmployeeCustomerBlacklist(modifyReqDto);
    	return RestResponse.VOID;
    }
    @Override
    public RestResponse<Void> removeEmployeeCustomerBlacklist(String ids,Long instanceId){
    	// The ids string and instanceId go to the service together and are not parsed here.
    	employeeCustomerBlacklistService.removeEmployeeCustomerBlacklist(ids,instanceId);
    	return RestResponse.VOID;
    }


}
