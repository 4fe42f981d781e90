/*
 * Exposes writes to customer sales areas as a Spring bean under an explicit name. Each method
 * hands its DTO or list to the area service and answers with the shared empty success response.
 */
package com.yx.tcbj.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.yx.tcbj.center.customer.api.ICustomerAreaExtApi;
import com.yx.tcbj.center.customer.api.dto.request.CustomerAreaExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerAreaExtService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name lets other components inject or look up this implementation by name
 * rather than by interface type.
 */
@Service("customerAreaExtApi")
public class CustomerAreaExtApiImpl implements ICustomerAreaExtApi {

    @Resource
    private ICustomerAreaExtService customerAreaExtService;

    @Override
    public RestResponse<Void> addCustomerArea(CustomerAreaExtReqDto customerAreaExtReqDto) {
        customerAreaExtService.addCustomerArea(customerAreaExtReqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> updateCustomerArea(CustomerAreaExtReqDto customerAreaExtReqDto) {
        customerAreaExtService.updateCustomerArea(customerAreaExtReqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> saveOrUpdateSaleArea(List<CustomerAreaExtReqDto> addAreaList) {
        // The list goes to the service in a single call.
        customerAreaExtService.saveOrUpdateSaleArea(addAreaList);
        return RestResponse.VOID;
    }
}
