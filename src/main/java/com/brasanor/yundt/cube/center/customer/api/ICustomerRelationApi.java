/*
 * Declares endpoints for customer relations under /v1/customerRelation. They cover single and
 * batch add, modify, removal by ID, removal by parent code, and a replenish call that takes
 * customer codes.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationReqDto;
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
 * 客户关系服务
 */
@RequestMapping("/v1/customerRelation")
@ResponseBody
public interface ICustomerRelationApi {

    @PostMapping("")
    RestResponse<Long> addCustomerRelation(@RequestBody CustomerRelationReqDto addReqDto);

    /**
     * Batch add returns an empty body, so unlike single add the caller gets no generated IDs back.
     */
    @PostMapping("/addBatchCustomerRelation")
    RestResponse<Void> addBatchCustomerRelation(@RequestBody List<CustomerRelationReqDto> dtoList);

    @PutMapping("")
    RestResponse<Void> modifyCustomerRelation(@RequestBody CustomerRelationReqDto modifyReqDto);

    @DeleteMapping("/{ids}")
    RestResponse<Void> removeCustomerRelation(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);

    /**
     * The codes come as a JSON array in a POST body rather than in the path, so they need no URL
     * encoding.
     */
    @PostMapping("/removeCustomerRelationByParentCode")
    RestResponse<Void> removeCustomerRelationByParentCode(@RequestBody List<String> codes);

    /**
     * Takes the same list-of-codes shape as removal by parent code, but on its own path.
     */
    @PostMapping("/replenishCustomerRelation")
    RestResponse<Void> replenishCustomerRelation(@RequestBody List<String> codes);
}
