/*
 * Serves store lookups to remote callers by passing each call to the injected IStoreService and
 * wrapping its result, unchanged, in a RestResponse. None of these methods filter, validate or
 * catch anything. Null or blank arguments reach the service untouched, and any exception the
 * service throws propagates to the caller as is.
 */
package com.yx.tcbj.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CompanyCheckReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.api.query.IStoreQueryApi;
import com.yx.tcbj.center.customer.biz.service.IStoreService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @description 终端店铺查询
 */
@Service
public class StoreQueryApiImpl implements IStoreQueryApi {

    @Resource
    private IStoreService storeService;

    @Override
    public RestResponse<List<StoreRespDto>> queryByStoreName(String storeName) {
        return new RestResponse<List<StoreRespDto>>(storeService.queryByStoreName(storeName));
    }

    @Override
    public RestResponse<PageInfo<StoreRespDto>> queryPageByStoreName(String storeName, Integer pageNum, Integer pageSize) {
        return new RestResponse<PageInfo<StoreRespDto>>(storeService.queryPageByStoreName(storeName, pageNum, pageSize));
    }

    @Override
    public RestResponse<List<StoreRespDto>> queryStoreCheck(CompanyCheckReqDto reqDto) {
        return new RestResponse<List<StoreRespDto>>(storeService.queryStoreCheck(reqDto));
    }

    @Override
    public RestResponse<List<StoreRespDto>> querySocialCreditNums(List<String> socialCreditNums) {
        // A null or empty list is forwarded unchanged, and whatever the service returns for it is
        // wrapped as is.
        return new RestResponse<List<StoreRespDto>>(storeService.querySocialCreditNums(socialCreditNums));
    }

    @Override
    public RestResponse<List<String>> queryStoreType() {
        return new RestResponse<List<String>>(storeService.queryStoreType());
    }

    @Override
    public RestResponse<PageInfo<StoreRespDto>> queryPage(StoreQueryReqDto reqDto) {
        return new RestResponse<PageInfo<StoreRespDto>>(storeService.queryPage(reqDto));
    }

    @Override
    public RestResponse<StoreRespDto> queryStoreRespDtoByCreditNum(String creditNum) {
        return new RestResponse<StoreRespDto>(storeService.queryStoreRespDtoByCreditNum(creditNum));
    }

    /**
     * Takes the same credit number as queryStoreRespDtoByCreditNum but calls the service's
     * separate Ext lookup; both results share the StoreRespDto type.
     */
    @Override
    public RestResponse<StoreRespDto> queryStoreRespDtoExtByCreditNum(String creditNum) {
        return new RestResponse<StoreRespDto>(storeService.queryStoreRespDtoExtByCreditNum(creditNum));
    }

    @Override
    public RestResponse<List<StoreRespDto>> queryStoreByParentSocialCreditNum(String parentSocialCreditNum) {
        return new RestResponse<List<StoreRespDto>>(storeService.queryStoreByParentSocialCreditNum(parentSocialCreditNum));
    }

    @Override
    public RestResponse<List<StoreRespDto>> queryCreditAndNameInDisable(StoreQueryReqDto reqDto) {
        // Uses the same StoreQueryReqDto as queryPage but returns a plain list with no paging
        // wrapper.
        return new RestResponse<List<StoreRespDto>>(storeService.queryCreditAndNameInDisable(reqDto));
    }
}
