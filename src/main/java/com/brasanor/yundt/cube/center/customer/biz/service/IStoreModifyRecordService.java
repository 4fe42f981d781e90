/*
 * Declares the store modify record service: add, modify, remove, fetch by id, paged query by
 * sqlFilter, and an unpaged queryList.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreModifyRecordReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreModifyRecordRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IStoreModifyRecordService {

    Long addStoreModifyRecord(StoreModifyRecordReqDto dto);

    void modifyStoreModifyRecord(StoreModifyRecordReqDto dto);

    void removeStoreModifyRecord(String ids, Long instanceId);

    StoreModifyRecordRespDto queryById(Long id);

    PageInfo<StoreModifyRecordRespDto> queryByPage(String sqlFilter, Integer pageNum, Integer pageSize);

    /**
     * Reuses the request DTO StoreModifyRecordReqDto as its filter and returns a plain List with
     * no paging.
     */
    List<StoreModifyRecordRespDto> queryList(StoreModifyRecordReqDto storeModifyRecordReqDto);

}
