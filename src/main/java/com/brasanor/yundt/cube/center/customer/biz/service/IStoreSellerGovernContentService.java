/*
 * Declares operations on govern content rows tied to a store seller: create, modify and remove,
 * lookups by seller ids, org id or content values, updates that apply a StoreGovernAllotReqDto to
 * areas, stores, parent stores and the blacklist, and paged queries that return StoreRespDto or
 * store area lists.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernContentReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernContentRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;

import java.util.List;

/**
 * <p>
 * 销售人员治理的内容表 服务类
 * </p>
 *
 */
public interface IStoreSellerGovernContentService {

    Long addStoreSellerGovernContent(StoreSellerGovernContentReqDto dto);

    void modifyStoreSellerGovernContent(StoreSellerGovernContentReqDto dto);

    void removeStoreSellerGovernContent(String ids, Long instanceId);

    StoreSellerGovernContentRespDto queryById(Long id);

    PageInfo<StoreSellerGovernContentRespDto> queryByPage(String sqlFilter, Integer pageNum, Integer pageSize);

    List<String> queryGovernContentListByOrgId(Long orgId);

    /**
     * Takes a list of seller ids; queryByStoreSellerId below is the single-id form, and both
     * return lists of content rows.
     */
    List<StoreSellerGovernContentRespDto> queryByStoreSellerIds(List<Long> storeSellerId);

    List<StoreSellerGovernContentRespDto> queryByStoreSellerId(Long storeSellerId);

    /**
     * Changes one row's governContent string, addressed by its id.
     */
    void updateGovernContent(Long id,String governContent);

    /**
     * Keyed by both storeSellerId and governType, unlike deleteGovernContent, which takes only
     * storeSellerId.
     */
    void deleteStoreGovernContent(Long storeSellerId,String governType);

    void updateStoreSellerGovernArea(StoreGovernAllotReqDto reqDto);

    /**
     * 更新销售供货门店
     * @param reqDto
     */
    void updateStoreSellerGovernStore(StoreGovernAllotReqDto reqDto);

    /**
     * 更新上级供货门店
     * @param reqDto
     */
    void updateStoreSellerGovernStoreParent(StoreGovernAllotReqDto reqDto);

    /**
     * 更新黑名单客户
     * @param reqDto
     */
    void updateStoreSellerGovernBlacklist(StoreGovernAllotReqDto reqDto);

    /**
     * 处理分配区域/门店
     * @param storeSellerGovern
     * @param governContent
     */
    void dealStoreGovernContent(StoreSellerGovernRespDto storeSellerGovern, StoreGovernAllotReqDto governContent);

    /**
     * Pages stores for one govern id and governType, returning StoreRespDto from the store API
     * package rather than content rows.
     */
    PageInfo<StoreRespDto> querySellerGovernStore(Long id, String governType,Integer pageNum, Integer pageSize);

    List<StoreAreaRespDto> querySellerGovernArea(Long id);

    /**
     * 删除包含分配源的治理内容
     * @param storeSellerId
     */
    void deleteGovernContent(Long storeSellerId);

    List<StoreRespDto> queryByOrgId(Long orgId);


    List<StoreSellerGovernContentRespDto> queryGovernContentByOrgId(Long orgId);

    List<StoreSellerGovernContentRespDto> queryByGovernContents(List<String> governContents);


    /**
     * Two overloads: one pages by orgId and dataType, the other by a raw filter string; both
     * return a PageInfo of StoreRespDto.
     */
    PageInfo<StoreRespDto> querySellerGovern(Long orgId, String dataType,Integer pageNum, Integer pageSize);


    PageInfo<StoreRespDto> querySellerGovern(String filter,Integer pageNum, Integer pageSize);

    List<StoreAreaRespDto> querySellerGovernAreaByOrgId(Long orgId);
}
