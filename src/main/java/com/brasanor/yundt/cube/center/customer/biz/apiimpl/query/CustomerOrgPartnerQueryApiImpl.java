/*
 * Query API for organisation partner records: one lookup by id and one paged search. Both delegate
 * to the org-partner service and wrap its result in a RestResponse without changing it.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerOrgPartnerRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.ICustomerOrgPartnerQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerOrgPartnerService;
import com.github.pagehelper.PageInfo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务伙伴组织职能服务实现类
 * </p>
 *
 */
@Service
public class CustomerOrgPartnerQueryApiImpl implements ICustomerOrgPartnerQueryApi {
    @Resource
    private ICustomerOrgPartnerService customerOrgPartnerService;

    @Override
    public RestResponse<CustomerOrgPartnerRespDto> queryById(Long id) {
        CustomerOrgPartnerRespDto customerOrgPartnerRespDto = this.customerOrgPartnerService.queryById(id);
        return new RestResponse<>(customerOrgPartnerRespDto);
    }

    /**
     * The three paging arguments reach the service as given, so the service decides how null or
     * missing page values are treated.
     */
    @Override
    public RestResponse<PageInfo<CustomerOrgPartnerRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        PageInfo<CustomerOrgPartnerRespDto> pageInfo = this.customerOrgPartnerService.queryByPage(filter, pageNum, pageSize);
        return new RestResponse<>(pageInfo);
    }
}
