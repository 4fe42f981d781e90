/*
 * Exposes three customer operations to API callers: adding a customer, batch status updates, and a
 * paged query. Each forwards its arguments straight to the injected service and wraps the result
 * in a RestResponse. The status update returns the shared VOID response, while add and the query
 * return whatever object the service builds. Exceptions from the service propagate, since nothing
 * here catches them.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.ICustomerExtV3Api;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerV3ReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerExtV3Service;
import com.github.pagehelper.PageInfo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户 服务实现类
 * </p>
 */
@Service
public class CustomerExtV3ApiImpl  implements ICustomerExtV3Api {

    @Resource
    private ICustomerExtV3Service customerExtV3Service;

    @Override
    public RestResponse<CustomerAddResultDto> add(CustomerReqDto reqDto){
    	// The CustomerAddResultDto from the service becomes the body unchanged.
    	return new RestResponse<CustomerAddResultDto>(customerExtV3Service.add(reqDto));
    }

    @Override
    public RestResponse<Void> updateStatusBatch(CustomerV3ReqDto reqDto){
    	customerExtV3Service.updateStatusBatch(reqDto);
    	// The batch status update returns VOID, so the caller learns of failure only through an
    	// exception.
    	return RestResponse.VOID;
    }

	@Override
	public RestResponse<PageInfo<CustomerRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
		// The PageInfo is passed through as is. Filter parsing and the handling of null or
		// out-of-range pageNum and pageSize are entirely up to the service.
		return new RestResponse<>(customerExtV3Service.queryByPage(filter, pageNum, pageSize));
	}
	
}
