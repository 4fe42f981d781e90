/*
 * Reads of seller jurisdiction content under /v1/storeSellerGovernContent, covering content
 * strings by organization, governed stores paged by seller jurisdiction id, governed areas by that
 * id or by organization, and a filtered paged store search. Each reply is a RestResponse written
 * as the response body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 商家管辖内容查询服务
 */
@RequestMapping("/v1/storeSellerGovernContent")
@ResponseBody
public interface IStoreSellerGovernContentQueryApi {

    /**
     * orgId is required, and the reply is a flat list of content strings.
     */
    @GetMapping("/queryGovernContentListByOrgId")
    RestResponse<List<String>> queryGovernContentListByOrgId(@RequestParam("orgId") Long orgId);

    /**
     * id is required, but governType is optional and arrives as null when omitted; with pageNum 3
     * and the default size of 10, the page covers stores 21 to 30.
     */
    @GetMapping("/querySellerGovernStore")
    RestResponse<PageInfo<StoreRespDto>> querySellerGovernStore(@RequestParam("id") Long id,
                                                                @RequestParam(value = "governType", required = false) String governType,
                                                                @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Returns the governed areas as StoreAreaRespDto nodes for the given id, with each node able
     * to carry nested children.
     */
    @GetMapping("/querySellerGovernArea")
    RestResponse<List<StoreAreaRespDto>> querySellerGovernArea(@RequestParam("id") Long id);

    /**
     * Unlike most paged endpoints here, filter is required with no default, so a request without
     * it gets a 400.
     */
    @GetMapping("/querySellerGovern")
    RestResponse<PageInfo<StoreRespDto>> querySellerGovern(@RequestParam("filter") String filter,
                                                           @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                           @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Same node shape as querySellerGovernArea, but keyed by organization id instead of id.
     */
    @GetMapping("/querySellerGovernAreaByOrgId")
    RestResponse<List<StoreAreaRespDto>> querySellerGovernAreaByOrgId(@RequestParam("orgId") Long orgId);
}
