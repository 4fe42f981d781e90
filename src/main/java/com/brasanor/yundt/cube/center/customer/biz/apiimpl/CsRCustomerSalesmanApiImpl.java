/*
 * Exposes three removal operations on customer–salesman links as API endpoints. Each one hands its
 * argument unchanged to the injected service and wraps the outcome in a RestResponse; nothing is
 * caught here, so a service exception reaches the caller directly.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.ICsRCustomerSalesmanApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CsRCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICsRCustomerSalesmanService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户、业务员关联关系表 服务实现类
 * </p>
 */
@Service
public class CsRCustomerSalesmanApiImpl  implements ICsRCustomerSalesmanApi {

	@Resource
	private ICsRCustomerSalesmanService csRCustomerSalesmanService;

	@Override
	public RestResponse<Integer> removeCustomerSalesmanByOrgIds(List<Long> orgIds) {
		// The service's Integer becomes the response body as is.
		return new RestResponse<Integer>(csRCustomerSalesmanService.removeCustomerSalesmanByOrgIds(orgIds));
	}

	@Override
	public RestResponse<Void> removeCustomerSalesman(String ids) {
		// This overload takes a raw ids string; SUCCESS is returned only if the service call
		// finishes without throwing.
		csRCustomerSalesmanService.removeCustomerSalesman(ids);
		return RestResponse.SUCCESS;
	}

	@Override
	public RestResponse<Void> removeCustomerSalesman(CsRCustomerSalesmanReqDto csRCustomerSalesmanReqDto) {
		// This overload takes a request DTO instead of an ids string, and the service decides
		// which links it matches.
		csRCustomerSalesmanService.removeCustomerSalesman(csRCustomerSalesmanReqDto);
		return RestResponse.SUCCESS;
	}

}
