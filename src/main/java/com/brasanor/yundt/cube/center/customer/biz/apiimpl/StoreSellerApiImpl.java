/*
 * Exposes store–seller relationship writes as an API by passing each request straight to the
 * injected store-seller service and wrapping the outcome in a RestResponse. Creation returns the
 * service's Long result as data. Modify, remove and batch-update return the shared VOID response
 * once the service call returns. Nothing here catches exceptions, so a failure in the service
 * reaches the caller unchanged.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.IStoreSellerApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.UpdateStoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 门店与导购关系服务实现类
 * </p>
 *
 */
@Service
public class StoreSellerApiImpl implements IStoreSellerApi {

    @Resource
    private IStoreSellerService storeSellerService;


    @Override
    public RestResponse<Long> addStoreSeller(StoreSellerReqDto addReqDto) {
        return new RestResponse<>(storeSellerService.addStoreSeller(addReqDto));
    }

    @Override
    public RestResponse<Void> modifyStoreSeller(StoreSellerReqDto modifyReqDto) {
        storeSellerService.modifyStoreSeller(modifyReqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> removeStoreSeller(String ids, Long instanceId) {
        // The ids string is forwarded unparsed along with instanceId, so the service decides how
        // to split and check it.
        storeSellerService.removeStoreSeller(ids, instanceId);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> batchUpdateStoreSeller(UpdateStoreSellerReqDto updateStoreSellerReqDto) {
        storeSellerService.batchUpdateStoreSeller(updateStoreSellerReqDto);
        return RestResponse.VOID;
    }

}
