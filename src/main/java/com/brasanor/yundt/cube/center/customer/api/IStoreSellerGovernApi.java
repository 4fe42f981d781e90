/*
 * Declares seller governance endpoints under /v1/storeSellerGovern. They cover uploading an Excel
 * file, allotting a governed area, deleting one governance record by ID, building seller–store
 * relations, and updating records by organization. Only the Excel upload takes multipart input;
 * the rest use JSON bodies or a query parameter.
 */
package com.brasanor.yundt.cube.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.BuildStoreSellerRelateReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 商家管辖分配服务
 */
@RequestMapping("/v1/storeSellerGovern")
@ResponseBody
public interface IStoreSellerGovernApi {

    /**
     * The file arrives as a multipart part named file, so the request must be multipart/form-data.
     * The outcome comes back as StoreSellerGovernExcelRespDto.
     */
    @PostMapping("/excel")
    RestResponse<StoreSellerGovernExcelRespDto> excel(@RequestParam("file") MultipartFile file);

    /**
     * Shares StoreGovernAllotReqDto with the four update calls of the governance content API, and
     * returns a Long.
     */
    @PostMapping("/allotStoreGovernArea")
    RestResponse<Long> allotStoreGovernArea(@RequestBody StoreGovernAllotReqDto reqDto);

    /**
     * Deletes by a required id query parameter through POST rather than DELETE.
     */
    @PostMapping("/deleteStoreSellerGovern")
    RestResponse<Void> deleteStoreSellerGovern(@RequestParam("id") Long id);

    @PostMapping("/buildStoreSellerRelate")
    RestResponse<Void> buildStoreSellerRelate(@RequestBody BuildStoreSellerRelateReqDto storeSellerRelateReqDto);

    /**
     * Returns an Integer in the response, unlike the Void results of the other write calls here.
     */
    @PostMapping("/updateByOrganizationId")
    RestResponse<Integer> updateByOrganizationId(@RequestBody StoreSellerGovernReqDto reqDto);
}
