/*
 * Exposes add, modify and remove for employee region records to API callers. Each is a single
 * pass-through call to the injected service. Add returns the service's Long, the other two return
 * the shared VOID response, and exceptions from the service pass through uncaught.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.IEmployeeRegionApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeRegionReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeRegionService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 员工区域表 服务实现类
 * </p>
 */
@Service
public class EmployeeRegionApiImpl  implements IEmployeeRegionApi {

    @Resource
    private IEmployeeRegionService employeeRegionService;

    @Override
    public RestResponse<Long> addEmployeeRegion(EmployeeRegionReqDto addReqDto){
    	// The Long from the service becomes the response body unchanged.
    	return new RestResponse<Long>(employeeRegionService.addEmployeeRegion(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyEmployeeRegion(EmployeeRegionReqDto modifyReqDto){
    	// Modify returns VOID once the service call completes.
    	employeeRegionService.modifyEmployeeRegion(modifyReqDto);
    	return RestResponse.VOID;
    }
    @Override
    public RestResponse<Void> removeEmployeeRegion(String ids,Long instanceId){
    	// The ids string and instanceId are forwarded as given, with splitting left to the
    	// service.
    	employeeRegionService.removeEmployeeRegion(ids,instanceId);
    	return RestResponse.VOID;
    }
}
