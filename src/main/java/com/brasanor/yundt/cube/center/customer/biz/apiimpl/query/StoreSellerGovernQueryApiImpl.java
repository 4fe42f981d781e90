/*
 * Serves seller-govern queries by passing the request object to the injected
 * storeSellerGovernService and wrapping the result in a new RestResponse. One method returns a
 * page and the other returns an unpaged list for export.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.IStoreSellerGovernQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernService;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class StoreSellerGovernQueryApiImpl implements IStoreSellerGovernQueryApi {

    /**
     * Injected by the container; both methods delegate to it.
     */
    @Resource
    private IStoreSellerGovernService storeSellerGovernService;

    @Override
    public RestResponse<PageInfo<StoreSellerGovernRespDto>> queryPage(StoreSellerGovernQueryReqDto reqDto) {
        return new RestResponse<>(this.storeSellerGovernService.queryPage(reqDto));
    }

    @Override
    public RestResponse<List<StoreSellerGovernRespDto>> queryExcel(StoreSellerGovernQueryReqDto reqDto) {
        // Takes the same request as queryPage but returns a full List rather than a PageInfo, so
        // the service decides how many rows come back.
        return new RestResponse<>(this.storeSellerGovernService.queryExcel(reqDto));
    }
}
