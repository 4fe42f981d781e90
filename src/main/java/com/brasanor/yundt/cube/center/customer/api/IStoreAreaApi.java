/*
 * Declares endpoints for store area records under /v1/storeArea. It offers single-record add,
 * modify and remove, plus two bulk calls, sync and init. Both bulk calls take a list of
 * StoreAreaReqDto and answer with a String.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreAreaReqDto;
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
 * 门店属区服务
 */
@RequestMapping("/v1/storeArea")
@ResponseBody
public interface IStoreAreaApi {

    @PostMapping("")
    RestResponse<Long> addStoreArea(@RequestBody StoreAreaReqDto addReqDto);

    @PutMapping("")
    RestResponse<Void> modifyStoreArea(@RequestBody StoreAreaReqDto modifyReqDto);

    @DeleteMapping("/{ids}")
    RestResponse<Void> removeStoreArea(@PathVariable("ids") String ids, @RequestParam(value = "instanceId", required = false) Long instanceId);

    /**
     * Sync and init have identical signatures and differ only in path, so the caller picks the
     * behavior by URL, not by payload shape.
     */
    @PostMapping("/syncStoreArea")
    RestResponse<String> syncStoreArea(@RequestBody List<StoreAreaReqDto> reqDtoList);

    /**
     * Returns a String in the RestResponse, as sync does, rather than the Long ID that single add
     * returns.
     */
    @PostMapping("/initStoreArea")
    RestResponse<String> initStoreArea(@RequestBody List<StoreAreaReqDto> reqDtoList);
}
