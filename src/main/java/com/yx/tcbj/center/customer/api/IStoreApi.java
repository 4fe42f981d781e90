/*
 * Spring MVC contract for pharmacy stores under /v1/store. Single and batch create and update take
 * StoreReqDto JSON bodies. An Excel upload returns a StoreSellerGovernExcelRespDto, and further
 * endpoints delete all stores, fill area codes for a creditNumList and sync a store list. Every
 * method answers with a RestResponse.
 */
package com.yx.tcbj.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

import java.util.List;

/**
 * 药店服务
 */
@RequestMapping("/v1/store")
@ResponseBody
public interface IStoreApi {

    @PostMapping("/addStoreBatch")
    RestResponse<Void> addStoreBatch(@RequestBody List<StoreReqDto> reqDtos);

    /**
     * Single create and single update share the empty path and differ only by HTTP method, POST
     * versus PUT.
     */
    @PostMapping("")
    RestResponse<Void> addStore(@RequestBody StoreReqDto reqDto);

    @PostMapping("/updateStoreBatch")
    RestResponse<Void> updateStoreBatch(@RequestBody List<StoreReqDto> reqDtos);

    @PutMapping("")
    RestResponse<Void> updateStore(@RequestBody StoreReqDto reqDto);

    /**
     * The multipart part must be named file. brandMap is optional and arrives as a raw string, so
     * the caller encodes any structure inside it.
     */
    @PostMapping("/excel")
    RestResponse<StoreSellerGovernExcelRespDto> excel(@RequestParam("file") MultipartFile file,
                                                      @RequestParam(value = "brandMap", required = false) String brandMap);

    /**
     * ifConfirm is optional, so this endpoint can be called with it null.
     */
    @PostMapping("/deleteAllStore")
    RestResponse<Void> deleteAllStore(@RequestParam(value = "ifConfirm", required = false) Boolean ifConfirm);

    /**
     * The body is a bare JSON array of strings, not an object wrapping a list.
     */
    @PostMapping("/fillStoreAreaCode")
    RestResponse<Void> fillStoreAreaCode(@RequestBody List<String> creditNumList);

    @PostMapping("/syncStore")
    RestResponse<Void> syncStore(@RequestBody List<StoreReqDto> reqDtoList);
}
