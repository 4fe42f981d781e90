/*
 * Exposes operations on customer relation records to API callers. The operations are single and
 * batch add, modify, remove by ids, and two list operations keyed by codes: removal by parent code
 * and replenishment. Each method forwards its arguments to the injected service in one call. Only
 * single add returns a value, the service's Long; the rest return the shared VOID response, and
 * service exceptions propagate to the caller.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.ICustomerRelationApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerRelationService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 商户绑定情况 服务实现类
 * </p>
 */
@Service
public class CustomerRelationApiImpl  implements ICustomerRelationApi {

    @Resource
    private ICustomerRelationService customerRelationService;


    @Override
    public RestResponse<Long> addCustomerRelation(CustomerRelationReqDto addReqDto){
    	// The Long from the service becomes the body without inspection.
    	return new RestResponse<Long>(customerRelationService.addCustomerRelation(addReqDto));
    }

    @Override
    public RestResponse<Void> addBatchCustomerRelation(List<CustomerRelationReqDto> dtoList) {
        // Batch add returns no identifiers, only VOID, after the service processes the whole list.
        customerRelationService.addBatchCustomerRelation(dtoList);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> modifyCustomerRelation(CustomerRelationReqDto modifyReqDto){
    	customerRelationService.modifyCustomerRelation(modifyReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeCustomerRelation(String ids,Long instanceId){
    	// The ids string and instanceId are forwarded together unparsed.
    	customerRelationService.removeCustomerRelation(ids,instanceId);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeCustomerRelationByParentCode(List<String> codes) {
        // The codes list goes to the service whole, and empty or null lists are not filtered here.
        customerRelationService.removeCustomerRelationByParentCode(codes);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> replenishCustomerRelation(List<String> codes) {
        // Replenish takes the same kind of codes list as removal, and the call returns VOID once
        // the service returns.
        customerRelationService.replenishCustomerRelation(codes);
        return RestResponse.VOID;
    }
}
