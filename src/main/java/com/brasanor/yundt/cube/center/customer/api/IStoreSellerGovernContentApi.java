/*
 * Declares four update endpoints for seller governance content under /v1/storeSellerGovernContent,
 * one each for area, single store, parent store and blacklist. Each takes the same
 * StoreGovernAllotReqDto and returns an empty body, so only the path tells them apart.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 商家管辖内容服务
 */
@RequestMapping("/v1/storeSellerGovernContent")
@ResponseBody
public interface IStoreSellerGovernContentApi {

    @PostMapping("/updateStoreSellerGovernArea")
    RestResponse<Void> updateStoreSellerGovernArea(@RequestBody StoreGovernAllotReqDto reqDto);

    @PostMapping("/updateStoreSellerGovernStore")
    RestResponse<Void> updateStoreSellerGovernStore(@RequestBody StoreGovernAllotReqDto reqDto);

    @PostMapping("/updateStoreSellerGovernStoreParent")
    RestResponse<Void> updateStoreSellerGovernStoreParent(@RequestBody StoreGovernAllotReqDto reqDto);

    @PostMapping("/updateStoreSellerGovernBlacklist")
    RestResponse<Void> updateStoreSellerGovernBlacklist(@RequestBody StoreGovernAllotReqDto reqDto);
}
