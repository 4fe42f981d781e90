/*
 * Read API for check-pattern area configuration. Every call goes to one pattern-config service,
 * and its result is wrapped in a RestResponse. Besides id and page lookups, it serves
 * organisation-scoped views: a detail DTO from calculateConfigTotal, the list of store areas
 * configured for an organisation, and a page of stores filtered by organisation and governance
 * type.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.ICustomerCheckPatternConfigQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 查重方案配置区域 查询服务实现类
 * </p>
 *
 */
@Service
public class CustomerCheckPatternConfigQueryApiImpl implements ICustomerCheckPatternConfigQueryApi {

    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;

    @Override
    public RestResponse<CustomerCheckPatternConfigRespDto> queryById(Long id) {
        CustomerCheckPatternConfigRespDto customerCheckPatternConfig = this.customerCheckPatternConfigService.queryById(id);
        return new RestResponse<>(customerCheckPatternConfig);
    }

    /**
     * Follows the same passthrough paging contract as the other queryByPage methods here: filter
     * text and page numbers reach the service untouched.
     */
    @Override
    public RestResponse<PageInfo<CustomerCheckPatternConfigRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        PageInfo<CustomerCheckPatternConfigRespDto> customerCheckPatternConfig = this.customerCheckPatternConfigService.queryByPage(filter, pageNum, pageSize);
        return new RestResponse<>(customerCheckPatternConfig);
    }

    /**
     * Returns a detail DTO rather than a number, so the total is whatever the service puts into
     * CustomerCheckPatternConfigDetailRespDto for the given orgId.
     */
    @Override
    public RestResponse<CustomerCheckPatternConfigDetailRespDto> calculateConfigTotal(Long orgId) {
        return new RestResponse<>(customerCheckPatternConfigService.calculateConfigTotal(orgId));
    }

    @Override
    public RestResponse<List<StoreAreaRespDto>> queryCheckPatternConfigByOrgId(Long orgId) {
        return new RestResponse<>(customerCheckPatternConfigService.queryCheckPatternConfigByOrgId(orgId));
    }

    /**
     * governType is a free String forwarded as-is along with the paging values. The resulting page
     * holds StoreRespDto objects from the separate store DTO package.
     */
    @Override
    public RestResponse<PageInfo<StoreRespDto>> queryCheckPatternConfigStore(Long orgId, String governType,
                                                                             Integer pageNum, Integer pageSize) {
        return new RestResponse<>(customerCheckPatternConfigService.queryCheckPatternConfigStore(orgId, governType, pageNum, pageSize));
    }
}
