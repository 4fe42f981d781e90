/*
 * Exposes customer add, update and company info update through the second extension service. Add
 * returns the service's result DTO as the payload, and the other two return the shared empty
 * response.
 */
package com.yx.tcbj.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.yx.tcbj.center.customer.api.ICustomerExtTwoApi;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtTwoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerExtTwoApiImpl implements ICustomerExtTwoApi {

    @Autowired
    private ICustomerExtTwoService customerExtTwoService;

    @Override
    public RestResponse<CustomerAddResultDto> add(CustomerReqDto reqDto) {
        // The add result from the service is returned unchanged as the payload.
        return new RestResponse<>(customerExtTwoService.add(reqDto));
    }

    @Override
    public RestResponse<Void> update(CustomerReqDto reqDto) {
        customerExtTwoService.update(reqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> updateNewCompanyInfo(CompanyInfoDto companyInfoDto) {
        // The company info DTO goes to the service as received.
        customerExtTwoService.updateNewCompanyInfo(companyInfoDto);
        return RestResponse.VOID;
    }

}
