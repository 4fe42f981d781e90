/*
 * Forwards four governance-content updates to one content service. Each takes the same
 * StoreGovernAllotReqDto and returns the shared VOID response after the call completes. The
 * methods differ only in which service method they reach: area, store, store parent or blacklist.
 * Because the request type is the same, the service alone decides which fields matter for each.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.IStoreSellerGovernContentApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 门店导购治理表内容服务实现类
 * </p>
 *
 */
@Service
public class StoreSellerGovernContentApiImpl implements IStoreSellerGovernContentApi {

    /**
     * The single collaborator. All four methods delegate to it, and the class holds no state of
     * its own.
     */
    @Resource
    private IStoreSellerGovernContentService storeSellerGovernContentService;

    @Override
    public RestResponse<Void> updateStoreSellerGovernArea(StoreGovernAllotReqDto reqDto) {
        storeSellerGovernContentService.updateStoreSellerGovernArea(reqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> updateStoreSellerGovernStore(StoreGovernAllotReqDto reqDto) {
        storeSellerGovernContentService.updateStoreSellerGovernStore(reqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> updateStoreSellerGovernStoreParent(StoreGovernAllotReqDto reqDto) {
        storeSellerGovernContentService.updateStoreSellerGovernStoreParent(reqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> updateStoreSellerGovernBlacklist(StoreGovernAllotReqDto reqDto) {
        storeSellerGovernContentService.updateStoreSellerGovernBlacklist(reqDto);
        return RestResponse.VOID;
    }
}
