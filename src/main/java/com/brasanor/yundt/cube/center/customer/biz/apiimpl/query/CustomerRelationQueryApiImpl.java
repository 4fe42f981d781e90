/*
 * Query API for the customer hierarchy relation table, passing each call to the relation service
 * and wrapping the result. Beyond the id and page lookups, it returns the relation record for one
 * customer. It also returns a single customer that the service resolves from a pair of ids,
 * smallCusId and greatCusId.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerRelationRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.ICustomerRelationQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerRelationService;
import com.github.pagehelper.PageInfo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 层级关联表 查询服务实现类
 * </p>
 *
 */
@Service
public class CustomerRelationQueryApiImpl implements ICustomerRelationQueryApi {

    @Resource
    private ICustomerRelationService customerRelationService;

    @Override
    public RestResponse<CustomerRelationRespDto> queryById(Long id) {
        CustomerRelationRespDto customerRelationRespDto = this.customerRelationService.queryById(id);
        return new RestResponse<>(customerRelationRespDto);
    }

    @Override
    public RestResponse<PageInfo<CustomerRelationRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        PageInfo<CustomerRelationRespDto> pageInfo = this.customerRelationService.queryByPage(filter, pageNum, pageSize);
        return new RestResponse<>(pageInfo);
    }

    @Override
    public RestResponse<CustomerRespDto> queryMiddleCustomerInfo(Long smallCusId, Long greatCusId) {
        // The two ids are passed in the order smallCusId, then greatCusId. Both are Long, so
        // reversing them compiles without error.
        CustomerRespDto customerRespDto = this.customerRelationService.queryMiddleCustomerInfo(smallCusId, greatCusId);
        return new RestResponse<>(customerRespDto);
    }

    @Override
    public RestResponse<CustomerRelationRespDto> queryByCustomer(Long customerId) {
        // Answers with one relation DTO for the customer rather than a list, so the service
        // settles any choice among matching rows.
        CustomerRelationRespDto customerRelationRespDto = this.customerRelationService.queryByCustomer(customerId);
        return new RestResponse<>(customerRelationRespDto);
    }
}
