/*
 * Exposes operations on employee–customer records to API callers. The operations are add, modify
 * and remove, an import, and single and batch saving of employee binding information. Each method
 * makes one call to the injected service. Add returns the service's Long, and the import returns
 * an EmployeeCustomerImportRespDto. The other methods return the shared VOID response, and nothing
 * here catches service exceptions.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.IEmployeeCustomerApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerImportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerImportRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeCustomerService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 员工客户 服务实现类
 * </p>
 */
@Service
public class EmployeeCustomerApiImpl  implements IEmployeeCustomerApi {

    @Resource
    private IEmployeeCustomerService employeeCustomerService;

    @Override
    public RestResponse<Long> addEmployeeCustomer(EmployeeCustomerReqDto addReqDto){
    	// The Long from the service is wrapped as the response body as is.
    	return new RestResponse<Long>(employeeCustomerService.addEmployeeCustomer(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyEmployeeCustomer(EmployeeCustomerReqDto modifyReqDto){
    	employeeCustomerService.modifyEmployeeCustomer(modifyReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeEmployeeCustomer(String ids,Long instanceId){
    	employeeCustomerService.removeEmployeeCustomer(ids,instanceId);
    	// The ids string and instanceId are handed over untouched for the service to interpret.
    	return RestResponse.VOID;
    }

	@Override
	public RestResponse<EmployeeCustomerImportRespDto> customerImport(EmployeeCustomerImportReqDto importReqDto) {
		// The import result DTO built by the service is returned as the body; this layer does not
		// read or adjust it.
		return new RestResponse<EmployeeCustomerImportRespDto>(employeeCustomerService.customerImport(importReqDto));
	}

	@Override
	public RestResponse<Void> saveEmployeeBindInfo(EmployeeCustomerAddReqDto addReqDto) {
		// A single bind takes EmployeeCustomerAddReqDto rather than EmployeeCustomerReqDto and
		// returns VOID after the service call.
		employeeCustomerService.saveEmployeeBindInfo(addReqDto);
		return RestResponse.VOID;
	}

	@Override
	public RestResponse<Void> saveEmployeeBindInfoBatch(List<EmployeeCustomerAddReqDto> addReqDtoList) {
		// The batch variant passes the whole list in one service call, so an empty or null list
		// reaches the service unchanged.
		employeeCustomerService.saveEmployeeBindInfoBatch(addReqDtoList);
		return RestResponse.VOID;
	}

}
