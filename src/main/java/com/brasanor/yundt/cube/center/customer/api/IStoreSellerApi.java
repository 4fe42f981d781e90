/*
 * Declares endpoints for seller–store relation records under /v1/storeSeller. It offers
 * single-record add, modify and remove on StoreSellerReqDto, and a batch update that takes its own
 * request type.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.UpdateStoreSellerReqDto;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 商家药店关系服务
 */
@RequestMapping("/v1/storeSeller")
@ResponseBody
public interface IStoreSellerApi {

    /**
     * Add returns the Long ID of the created relation; the other calls return an empty body.
     */
    @PostMapping("")
    RestResponse<Long> addStoreSeller(@RequestBody StoreSellerReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyStoreSeller(@RequestBody StoreSellerReqDto modifyReqDto);

    @DeleteMapping("/{ids}")
    RestResponse<Void> removeStoreSeller(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);

    /**
     * Takes one UpdateStoreSellerReqDto object rather than a list, so the batch is described
     * inside that DTO.
     */
    @PostMapping("/batchUpdateStoreSeller")
    RestResponse<Void> batchUpdateStoreSeller(@RequestBody UpdateStoreSellerReqDto updateStoreSellerReqDto);
}
