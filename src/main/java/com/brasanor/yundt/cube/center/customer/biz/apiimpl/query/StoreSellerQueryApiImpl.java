/*
 * Exposes store-seller lookups by id, by filtered page, and a store-category list, forwarding each
 * call to the injected storeSellerService and wrapping its result in a new RestResponse. The class
 * keeps no state besides that service reference and changes no arguments.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreCategoryCodeRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.IStoreSellerQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerService;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 门店客户基础表查询接口实现
 *
 */
@Service
public class StoreSellerQueryApiImpl implements IStoreSellerQueryApi {

    /**
     * Injected by the container; every method in the class delegates to it.
     */
    @Resource
    private IStoreSellerService storeSellerService  ;

    @Override
    public RestResponse<StoreSellerRespDto> queryById(Long id) {
        return new RestResponse<>(this.storeSellerService.queryById(id));
    }

    @Override
    public RestResponse<PageInfo<StoreSellerRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // Paging arguments pass straight through; the PageInfo holds seller rows and totals.
        return new RestResponse<>(this.storeSellerService.queryByPage(filter, pageNum, pageSize));
    }

    @Override
    public RestResponse<List<StoreCategoryCodeRespDto>> queryStoreCategory() {
        // Takes no arguments and returns category codes rather than seller records, with no
        // filtering applied here.
        return new RestResponse<>(this.storeSellerService.queryStoreCategory());
    }
}
