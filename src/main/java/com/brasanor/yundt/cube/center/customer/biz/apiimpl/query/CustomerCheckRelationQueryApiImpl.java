/*
 * Query API for customer check relations, wrapping results from the relation service in
 * RestResponse. The id and page lookups mirror the other query adapters. queryByStoreIds takes a
 * request DTO and returns the service's list of relations for it.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.ICustomerCheckRelationQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户查重关联关系 查询服务实现类
 * </p>
 *
 */
@Service
public class CustomerCheckRelationQueryApiImpl implements ICustomerCheckRelationQueryApi {

    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;

    @Override
    public RestResponse<CustomerCheckRelationRespDto> queryById(Long id) {
        CustomerCheckRelationRespDto customerCheckRelation = this.customerCheckRelationService.queryById(id);
        return new RestResponse<>(customerCheckRelation);
    }

    @Override
    public RestResponse<PageInfo<CustomerCheckRelationRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        PageInfo<CustomerCheckRelationRespDto> customerCheckRelation = this.customerCheckRelationService.queryByPage(filter, pageNum, pageSize);
        return new RestResponse<>(customerCheckRelation);
    }

    /**
     * The store ids travel inside the DTO rather than as a separate argument, and the DTO is
     * handed over exactly as received.
     */
    @Override
    public RestResponse<List<CustomerCheckRelationRespDto>> queryByStoreIds(CustomerCheckRelationReqDto customerCheckRelationReqDto) {
        List<CustomerCheckRelationRespDto> customerCheckRelationRespDtos = this.customerCheckRelationService.queryByStoreIds(customerCheckRelationReqDto);
        return new RestResponse<>(customerCheckRelationRespDtos);
    }
}
