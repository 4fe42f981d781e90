/*
 * Declares the service that maintains seller relate records: building them per seller and org,
 * deleting per seller, refreshing them after store changes or store modify records, and querying
 * by seller and store ids.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreModifyRecordRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRelateRespDto;

import java.util.List;

/**
 * <p>
 * 关联销售的治理表 服务类
 * </p>
 *
 */
public interface IStoreSellerRelateService {


    void buildStoreSellerRelate( Long sellerId, Long orgId, String username);

    void deleteStoreSellerRelate(Long sellerId);

    /**
     * 按门店更新销售关联分配关系
     * @param storeIds
     */
    void updateRelateByStoreChange(List<String> storeIds);

    /**
     * 按修改门店更新销售关联分配关系
     * @param recordRspDtoList
     */
    void updateRelateByModifyRecord(List<StoreModifyRecordRespDto> recordRspDtoList);

    List<StoreSellerRelateRespDto> queryStoreSellerRelateBySellerId(Long sellerId, List<String> storeIds);

    /**
     * Takes the same sellerId, orgId and username as buildStoreSellerRelate, declared as a
     * separate method.
     */
    void buildStoreSellerRelateProcess(Long sellerId,Long orgId, String username);

}
