/*
 * Declares the HTTP contract for deleting customer–salesman links under /v1/csRCustomerSalesman.
 * It offers three ways to choose what to delete: by organization IDs, by a raw ID string in the
 * path, or by a request DTO.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CsRCustomerSalesmanReqDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 客户、业务员关联关系服务
 */
@RequestMapping("/v1/csRCustomerSalesman")
@ResponseBody
public interface ICsRCustomerSalesmanApi {

    /**
     * Only this variant returns an Integer; the other two return an empty body.
     */
    @PostMapping("/removeCustomerSalesmanByOrgIds")
    RestResponse<Integer> removeCustomerSalesmanByOrgIds(@RequestBody List<Long> orgIds);

    /**
     * The two removeCustomerSalesman overloads share a name but differ in verb and path: DELETE
     * /{ids} versus POST /removeCustomerSalesman.
     */
    @DeleteMapping("/{ids}")
    RestResponse<Void> removeCustomerSalesman(@PathVariable("ids") String ids);

    @PostMapping("/removeCustomerSalesman")
    RestResponse<Void> removeCustomerSalesman(@RequestBody CsRCustomerSalesmanReqDto csRCustomerSalesmanReqDto);
}
