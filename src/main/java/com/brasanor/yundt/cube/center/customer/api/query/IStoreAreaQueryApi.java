/*
 * Read endpoints for store areas under /v1/storeArea: lookup by id, by code or by province
 * criteria, filtered paging, and a parameterless call that returns the area tree as root nodes
 * with nested children. Each reply is a RestResponse written as the response body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryProvinceReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.github.pagehelper.PageInfo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 门店属区查询服务
 */
@RequestMapping("/v1/storeArea")
@ResponseBody
public interface IStoreAreaQueryApi {

    /**
     * Spring matches /page before this pattern; other non-numeric ids fail conversion to Long.
     */
    @GetMapping("/{id}")
    RestResponse<StoreAreaRespDto> queryById(@PathVariable("id") Long id);

    /**
     * The province criteria travel in the body, and the reply is a single area node, not a list.
     */
    @PostMapping("/queryByProvince")
    RestResponse<StoreAreaRespDto> queryByProvince(@RequestBody StoreQueryProvinceReqDto reqDto);

    /**
     * filter is null when absent; a call without paging parameters reads page 1 with 10 rows.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<StoreAreaRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                         @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                         @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * code is a required query parameter, and Spring MVC answers 400 when it is missing.
     */
    @GetMapping("/queryByCode")
    RestResponse<StoreAreaRespDto> queryByCode(@RequestParam("code") String code);

    /**
     * Takes no input and returns the top-level nodes, with lower levels reached through each
     * node's children.
     */
    @GetMapping("/queryTree")
    RestResponse<List<StoreAreaRespDto>> queryTree();
}
