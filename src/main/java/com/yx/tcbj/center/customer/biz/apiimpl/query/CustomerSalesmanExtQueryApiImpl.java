/*
 * Exposes read-only lookups of a customer's salesman, by customer id or by employee number,
 * through the salesman extension service. Each result is wrapped unchanged as the payload.
 */
package com.yx.tcbj.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.RCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerSalesmanRespDto;
import com.yx.tcbj.center.customer.api.query.ICustomerSalesmanExtQueryApi;
import com.yx.tcbj.center.customer.biz.service.ICustomerSalesmanExtService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerSalesmanExtQueryApiImpl implements ICustomerSalesmanExtQueryApi {

    @Resource
    private ICustomerSalesmanExtService customerSalesmanService;

    @Override
    public RestResponse<RCustomerSalesmanReqDto> queryByCustomerId(Long customerId) {
        // The payload type is RCustomerSalesmanReqDto, a request-style DTO, because that is what
        // the service method returns.
        return new RestResponse<>(customerSalesmanService.queryByCustomerId(customerId));
    }

    @Override
    public RestResponse<CustomerSalesmanRespDto> queryByEmpNo(String empNo) {
        // The employee number is passed as given, and the salesman DTO from the service is
        // returned.
        return new RestResponse<>(customerSalesmanService.queryByEmpNo(empNo));
    }
}
