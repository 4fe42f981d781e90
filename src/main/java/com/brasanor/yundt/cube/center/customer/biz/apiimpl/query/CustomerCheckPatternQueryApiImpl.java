/*
 * Query API for check-pattern definitions, offering lookup by id, lookup by code through a request
 * DTO, and paged search. Each method calls the matching pattern service method once and returns
 * its result as the response data, with no checks or changes in between.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.ICustomerCheckPatternQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternService;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 查重方案定义信息 查询服务实现类
 * </p>
 *
 */
@Service
public class CustomerCheckPatternQueryApiImpl implements ICustomerCheckPatternQueryApi {

    @Resource
    private ICustomerCheckPatternService customerCheckPatternService;

    @Override
    public RestResponse<CustomerCheckPatternRespDto> queryById(Long id) {
        CustomerCheckPatternRespDto customerCheckPattern = this.customerCheckPatternService.queryById(id);
        return new RestResponse<>(customerCheckPattern);
    }

    /**
     * Although the lookup is by code, the declared result is a list, so callers receive a list of
     * patterns rather than a single one.
     */
    @Override
    public RestResponse<List<CustomerCheckPatternRespDto>> selectCustomerCheckPatternByCode(CustomerCheckPatternReqDto customerCheckPatternReqDto) {
        List<CustomerCheckPatternRespDto> customerCheckPatternRespDtos = this.customerCheckPatternService.selectCustomerCheckPatternByCode(customerCheckPatternReqDto);
        return new RestResponse<>(customerCheckPatternRespDtos);
    }

    /**
     * The paging arguments go through unchanged, so defaults and filter parsing are handled in the
     * service.
     */
    @Override
    public RestResponse<PageInfo<CustomerCheckPatternRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        PageInfo<CustomerCheckPatternRespDto> customerCheckPattern = this.customerCheckPatternService.queryByPage(filter, pageNum, pageSize);
        return new RestResponse<>(customerCheckPattern);
    }
}
