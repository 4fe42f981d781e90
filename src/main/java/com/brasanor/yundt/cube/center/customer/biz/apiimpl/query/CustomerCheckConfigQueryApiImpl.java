/*
 * Query-side API over check-configuration records: fetch by id, fetch a page, and fetch the
 * enabled configuration. Each method delegates to the same configuration service and wraps its
 * return value in a RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckConfigRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.ICustomerCheckConfigQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckConfigService;
import com.github.pagehelper.PageInfo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户查重配置 查询服务实现类
 * </p>
 *
 */
@Service
public class CustomerCheckConfigQueryApiImpl implements ICustomerCheckConfigQueryApi {

    @Resource
    private ICustomerCheckConfigService customerCheckConfigService;

    @Override
    public RestResponse<CustomerCheckConfigRespDto> queryById(Long id) {
        CustomerCheckConfigRespDto customerCheckConfig = this.customerCheckConfigService.queryById(id);
        return new RestResponse<>(customerCheckConfig);
    }

    /**
     * filter, pageNum and pageSize are passed through unchanged, so parsing the filter and
     * choosing default page values are left to the service.
     */
    @Override
    public RestResponse<PageInfo<CustomerCheckConfigRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        PageInfo<CustomerCheckConfigRespDto> customerCheckConfig = this.customerCheckConfigService.queryByPage(filter, pageNum, pageSize);
        return new RestResponse<>(customerCheckConfig);
    }

    /**
     * Takes no arguments. Which configuration counts as enabled is decided entirely by the
     * service.
     */
    @Override
    public RestResponse<CustomerCheckConfigRespDto> queryEnableConfig() {
        CustomerCheckConfigRespDto customerCheckConfig = this.customerCheckConfigService.queryEnableConfig();
        return new RestResponse<>(customerCheckConfig);
    }
}
