/*
 * Exposes the relation-binding operations to API callers: add, modify and remove; a single
 * store–salesman bind; two batch-bind variants; and disabling relations by organisation. Every
 * method makes exactly one call to the injected service. Add returns the service's Long, the two
 * batch methods return the service's list of CustomerCheckRelationBindErrorRespDto, and the rest
 * return the shared VOID response. Because the batch methods report through a list, the response
 * wrapper itself carries no failure flag for them. Callers have to read the list's contents to
 * learn what the service reported.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.ICustomerCheckRelationApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationExportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 关系绑定表 服务实现类
 * </p>
 */
@Service
public class CustomerCheckRelationApiImpl  implements ICustomerCheckRelationApi {

    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;

    @Override
    public RestResponse<Long> addCustomerCheckRelation(CustomerCheckRelationReqDto addReqDto){
    	// The service's Long is wrapped as the body without inspection.
    	return new RestResponse<Long>(customerCheckRelationService.addCustomerCheckRelation(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyCustomerCheckRelation(CustomerCheckRelationReqDto modifyReqDto){
    	customerCheckRelationService.modifyCustomerCheckRelation(modifyReqDto);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeCustomerCheckRelation(String ids,Long instanceId){
    	// The ids and instanceId are forwarded together, and their parsing happens in the service.
    	customerCheckRelationService.removeCustomerCheckRelation(ids,instanceId);
    	return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> bindStoreAndSalesmanRelation(CustomerCheckRelationReqDto addReqDto){
        // A single bind reports nothing back; only an exception from the service signals a
        // problem.
        customerCheckRelationService.bindStoreAndSalesmanRelation(addReqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<List<CustomerCheckRelationBindErrorRespDto>> batchBindStoreAndSalesmanRelation(List<CustomerCheckRelationReqDto> addReqDto){
    	// The body is the error list exactly as the service returns it, so an empty, null or
    	// non-empty list is passed on alike.
    	return new RestResponse<List<CustomerCheckRelationBindErrorRespDto>>(customerCheckRelationService.batchBindStoreAndSalesmanRelation(addReqDto));
    }

    @Override
    public RestResponse<List<CustomerCheckRelationBindErrorRespDto>> batchBindStoreAndSalesmanRelation_V2(List<CustomerCheckRelationExportReqDto> importList) {
        // The V2 method takes CustomerCheckRelationExportReqDto rows instead of
        // CustomerCheckRelationReqDto and calls the service's V2 method. It returns the same
        // error-list shape.
        return new RestResponse<List<CustomerCheckRelationBindErrorRespDto>>(customerCheckRelationService.batchBindStoreAndSalesmanRelation_V2(importList));
    }

    @Override
    public RestResponse<Void> disableRelationByOrgId(String orgId) {
        // orgId arrives as a String and is forwarded without conversion or validation.
        customerCheckRelationService.disableRelationByOrgId(orgId);
        return RestResponse.VOID;
    }

}
