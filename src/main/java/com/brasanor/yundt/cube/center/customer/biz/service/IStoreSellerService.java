/*
 * Declares the store seller service: single-record create, modify and remove, paged query by
 * sqlFilter, batch update through UpdateStoreSellerReqDto, list and single lookups filtered by
 * StoreSellerReqDto, and a store category listing.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.UpdateStoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreCategoryCodeRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 销售人员表 服务类
 * </p>
 *
 */
public interface IStoreSellerService {

    Long addStoreSeller(StoreSellerReqDto dto);

    void modifyStoreSeller(StoreSellerReqDto dto);

    void removeStoreSeller(String ids, Long instanceId);

    StoreSellerRespDto queryById(Long id);

    PageInfo<StoreSellerRespDto> queryByPage(String sqlFilter, Integer pageNum, Integer pageSize);

    /**
     * 批量修改销售信息
     * @param reqDto
     */
    void batchUpdateStoreSeller(UpdateStoreSellerReqDto reqDto);

    /**
     * 查询销售人员信息
     * @param dto
     * @return
     */
    List<StoreSellerRespDto> selectList(StoreSellerReqDto dto);

    /**
     * Same filter DTO as selectList, but returns one StoreSellerRespDto rather than a List.
     */
    StoreSellerRespDto selectOne(StoreSellerReqDto dto);

    /**
     * Takes no filter and returns a list of StoreCategoryCodeRespDto.
     */
    List<StoreCategoryCodeRespDto> queryStoreCategory();
}
