/*
 * Exposes queries about what each seller is authorised to govern, forwarding calls unchanged to
 * the injected storeSellerGovernContentService and wrapping the result in a new RestResponse.
 * Results come back as plain string lists of governed content, as paged store lists, or as lists
 * of store areas. Two of the area queries take different keys: one takes the govern record id and
 * the other takes the organisation id.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.IStoreSellerGovernContentQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 客户(卖家)信息授权管控内容表查询接口实现
 *
 */
@Service
public class StoreSellerGovernContentQueryApiImpl implements IStoreSellerGovernContentQueryApi {

    /**
     * Injected by the container; the only collaborator, used by all five methods.
     */
    @Resource
    private IStoreSellerGovernContentService storeSellerGovernContentService;

    /**
     * @Description: 根据组织id获取该卖家授权内容
     * @Param: orgId 请求卖家信息id
     */
    @Override
    public RestResponse<List<String>> queryGovernContentListByOrgId(Long orgId) {
        return new RestResponse<>(storeSellerGovernContentService.queryGovernContentListByOrgId(orgId));
    }

    @Override
    public RestResponse<PageInfo<StoreRespDto>> querySellerGovernStore(Long id, String governType, Integer pageNum, Integer pageSize) {
        // The id, governType and paging values go to the service unchanged; the page holds store
        // records rather than govern rows.
        return new RestResponse<>(storeSellerGovernContentService.querySellerGovernStore(id,governType,pageNum,pageSize));
    }

    @Override
    public RestResponse<List<StoreAreaRespDto>> querySellerGovernArea(Long id) {
        // Keyed by id, whereas querySellerGovernAreaByOrgId is keyed by the organisation id, so
        // callers must pass the matching identifier.
        return new RestResponse<>(storeSellerGovernContentService.querySellerGovernArea(id));
    }

    @Override
    public RestResponse<PageInfo<StoreRespDto>> querySellerGovern(String filter, Integer pageNum, Integer pageSize) {
        // Paged by a free filter string, with no id or governType, unlike querySellerGovernStore.
        return new RestResponse<>(storeSellerGovernContentService.querySellerGovern(filter,pageNum,pageSize));
    }

    @Override
    public RestResponse<List<StoreAreaRespDto>> querySellerGovernAreaByOrgId(Long orgId) {
        return new RestResponse<>(storeSellerGovernContentService.querySellerGovernAreaByOrgId(orgId));
    }
}
