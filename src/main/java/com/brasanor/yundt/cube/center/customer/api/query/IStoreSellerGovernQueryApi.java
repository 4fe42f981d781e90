/*
 * Seller jurisdiction assignment reads under /v1/storeSellerGovern, where one request DTO drives
 * both a paged query and an unpaged export query. Each reply is wrapped in RestResponse and
 * written as the body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.github.pagehelper.PageInfo;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 商家管辖分配查询服务
 */
@RequestMapping("/v1/storeSellerGovern")
@ResponseBody
public interface IStoreSellerGovernQueryApi {

    /**
     * Paging has to come from fields of the body DTO, because the signature takes no page
     * parameters.
     */
    @PostMapping("/queryPage")
    RestResponse<PageInfo<StoreSellerGovernRespDto>> queryPage(@RequestBody StoreSellerGovernQueryReqDto reqDto);

    /**
     * Same request DTO as queryPage, but every match comes back in one list, which is the shape
     * StoreSellerGovernRespDto's export fields are described for.
     */
    @PostMapping("/queryExcel")
    RestResponse<List<StoreSellerGovernRespDto>> queryExcel(@RequestBody StoreSellerGovernQueryReqDto reqDto);
}
