/*
 * Declares endpoints for salesman–store check relations under /v1/customerCheckRelation. It covers
 * single-record CRUD, single and batch binding of stores to salesmen, and disabling relations by
 * organization. The two batch bind endpoints differ only in input type, taking either the plain
 * request DTO or the export-row DTO. Both answer with a list of bind errors.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationExportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 人店考核关系服务
 */
@RequestMapping("/v1/customerCheckRelation")
@ResponseBody
public interface ICustomerCheckRelationApi {

    @PostMapping("")
    RestResponse<Long> addCustomerCheckRelation(@RequestBody CustomerCheckRelationReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyCustomerCheckRelation(@RequestBody CustomerCheckRelationReqDto modifyReqDto);

    @DeleteMapping("/{ids}")
    RestResponse<Void> removeCustomerCheckRelation(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);

    /**
     * Single bind reports only success or failure through the RestResponse, while the batch
     * variants collect failures into a list.
     */
    @PostMapping("/bindStoreAndSalesmanRelation")
    RestResponse<Void> bindStoreAndSalesmanRelation(@RequestBody CustomerCheckRelationReqDto addReqDto);

    @PostMapping("/batchBindStoreAndSalesmanRelation")
    RestResponse<List<CustomerCheckRelationBindErrorRespDto>> batchBindStoreAndSalesmanRelation(@RequestBody List<CustomerCheckRelationReqDto> addReqDto);

    /**
     * The _V2 suffix is part of the URL path and must be sent literally. Input rows use
     * CustomerCheckRelationExportReqDto rather than CustomerCheckRelationReqDto.
     */
    @PostMapping("/batchBindStoreAndSalesmanRelation_V2")
    RestResponse<List<CustomerCheckRelationBindErrorRespDto>> batchBindStoreAndSalesmanRelation_V2(@RequestBody List<CustomerCheckRelationExportReqDto> importList);

    /**
     * orgId is a String here, unlike the Long orgId taken elsewhere in this package, so it is not
     * checked as a number when the parameter is bound.
     */
    @PostMapping("/disableRelationByOrgId")
    RestResponse<Void> disableRelationByOrgId(@RequestParam("orgId") String orgId);
}
