/*
 * Declares the store area service: single-record create, modify and remove, lookups by id,
 * province, code or a list of codes, a paged query, full and tree listings, and two bulk
 * operations that take StoreAreaReqDto lists and return a String.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreAreaReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryProvinceReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 门店属区 服务类
 * </p>
 *
 */
public interface IStoreAreaService {

    Long addStoreArea(StoreAreaReqDto dto);

    void modifyStoreArea(StoreAreaReqDto dto);

    void removeStoreArea(String ids, Long instanceId);

    StoreAreaRespDto queryById(Long id);

    /**
     * 根据省份查找门店属区
     * @param queryProvinceReqDto
     * @return
     */
    StoreAreaRespDto queryByProvince(StoreQueryProvinceReqDto queryProvinceReqDto);

    /**
     * Paged query driven by a raw sqlFilter string, with the page of StoreAreaRespDto carried in a
     * PageInfo.
     */
    PageInfo<StoreAreaRespDto> queryByPage(String sqlFilter, Integer pageNum, Integer pageSize);

    /**
     * 根据code查询门店属区
     * @param code
     * @return
     */
    StoreAreaRespDto queryByCode(String code);

    /**
     * 根据多个code查询门店属区
     * @param codes
     * @return
     */
    List<StoreAreaRespDto> queryByCodes(List<String> codes);

    /**
     * Takes a batch of StoreAreaReqDto and returns a String rather than per-record results, the
     * same shape as initStoreArea.
     */
    String syncStoreArea(List<StoreAreaReqDto> storeAreaReqDtos);

    List<StoreAreaRespDto> queryAllStoreArea();

    List<StoreAreaRespDto> queryTree();

    String initStoreArea(List<StoreAreaReqDto> storeAreaReqDtos);

}
