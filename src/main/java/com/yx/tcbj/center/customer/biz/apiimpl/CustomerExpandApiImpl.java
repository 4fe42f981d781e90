/*
 * Exposes customer audit and address maintenance by passing each request to the expand service.
 * Audit returns the service result as the payload, while the address call returns an empty
 * response.
 */
package com.yx.tcbj.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.AuditOperationResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAuditReqDto;
import com.yx.tcbj.center.customer.api.ICustomerExpandApi;
import com.yx.tcbj.center.customer.api.dto.request.AddressExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExpandService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerExpandApiImpl implements ICustomerExpandApi {

    @Resource
    private ICustomerExpandService customerExpandService;

    @Override
    public RestResponse<AuditOperationResultDto> auditCustomer(CustomerAuditReqDto reqDto) {
        // The audit outcome DTO from the service becomes the response payload unchanged.
        return new RestResponse<>(customerExpandService.auditCustomer(reqDto));
    }

    @Override
    public RestResponse<Void> deleteAndUpdateAddress(AddressExtReqDto reqDto) {
        customerExpandService.deleteAndUpdateAddress(reqDto);
        // A newly built empty response is returned here, where other files return the shared
        // RestResponse.VOID constant.
        return new RestResponse<>();
    }
}
