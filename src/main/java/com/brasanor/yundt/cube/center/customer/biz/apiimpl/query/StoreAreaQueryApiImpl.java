/*
 * Exposes store-area lookups by forwarding each call to the injected storeAreaService and wrapping
 * its result in a new RestResponse. Areas can be fetched by numeric id, by code string, by
 * province request or by filtered page, and queryTree fetches the whole province–city tree. No
 * arguments are checked or changed here, and the class keeps no state besides the service
 * reference.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryProvinceReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.IStoreAreaQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreAreaService;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 门店的地区区域表查询接口实现
 *
 */
@Service
public class StoreAreaQueryApiImpl implements IStoreAreaQueryApi {

    /**
     * Injected by the container; every method delegates to it.
     */
    @Resource
    private IStoreAreaService storeAreaService;

    @Override
    public RestResponse<StoreAreaRespDto> queryById(Long id) {
        return new RestResponse<>(this.storeAreaService.queryById(id));
    }

    /**
     * 查询市区
     * @param reqDto 省的请求dto
     * @return 返回省内部的市区列表
     */
    @Override
    public RestResponse<StoreAreaRespDto> queryByProvince(StoreQueryProvinceReqDto reqDto) {
        // The province request object passes through unchanged; the service decides how the area
        // returned for it is built.
        return new RestResponse<>(this.storeAreaService.queryByProvince(reqDto));
    }

    @Override
    public RestResponse<PageInfo<StoreAreaRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        return new RestResponse<>(this.storeAreaService.queryByPage(filter, pageNum, pageSize));
    }

    /**
     * 通过编号查询区域
     * @param code 区域编号
     * @return 区域
     */
    @Override
    public RestResponse<StoreAreaRespDto> queryByCode(String code) {
        // Looks up by the string code rather than the numeric id used by queryById.
        return new RestResponse<>(storeAreaService.queryByCode(code));
    }

    /**
     * @return com.brasanor.rest.RestResponse<java.util.List   <   com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto>>
     * @Title queryTree
     * @Description 渲染省市树
     */
    @Override
    public RestResponse<List<StoreAreaRespDto>> queryTree() {
        // Takes no arguments, so the whole tree comes from one service call with no filter applied
        // here.
        return new RestResponse<>(storeAreaService.queryTree());
    }
}
