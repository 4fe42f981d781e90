/*
 * Exposes store maintenance: single and batch add and update, Excel import, bulk deletion, area
 * code filling and sync. All of it runs through the store service. Every method except excel
 * discards any service result and returns the shared empty response.
 */
package com.yx.tcbj.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.yx.tcbj.center.customer.api.IStoreApi;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.biz.service.IStoreService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 店铺实现类
 */
@Service
public class StoreApiImpl implements IStoreApi {

    @Resource
    private IStoreService storeService;

    @Override
    public RestResponse<Void> addStoreBatch(List<StoreReqDto> reqDtos) {
        // The whole list is sent in one service call, and no per-item check happens here.
        storeService.addStoreBatch(reqDtos);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> addStore(StoreReqDto reqDto) {
        storeService.addStore(reqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> updateStoreBatch(List<StoreReqDto> reqDtos) {
        storeService.updateStoreBatch(reqDtos);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> updateStore(StoreReqDto reqDto) {
        storeService.updateStore(reqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile file, String brandMap) {
        // The service builds the full response itself, so it is returned directly rather than
        // being wrapped.
        return storeService.excel(file, brandMap);
    }

    @Override
    public RestResponse<Void> deleteAllStore(Boolean ifConfirm) {
        // The Boolean is forwarded as is and may be null; how a null or false confirmation is
        // treated depends on the service.
        storeService.deleteAllStore(ifConfirm);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> fillStoreAreaCode(List<String> creditNumList) {
        // The credit numbers select which stores the service fills with area codes.
        storeService.fillStoreAreaCode(creditNumList);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> syncStore(List<StoreReqDto> reqDtoList) {
        // The whole list is handed to the service in one call.
        storeService.syncStore(reqDtoList);
        return RestResponse.VOID;
    }


}
