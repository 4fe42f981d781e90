/*
 * Customer lookups by user or org, each returned inside a RestResponse and delegated to the
 * customer query service. The current-user variant reads the user id from the request context and
 * reuses the by-user lookup.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerExtQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import org.springframework.stereotype.Service;

import javax.annotation.Resource;
import java.util.List;

@Service
public class CustomerExtQueryApiImpl implements ICustomerExtQueryApi {

    @Resource
    private ICustomerQueryService customerQueryService;

    @Resource
    private IContext context;

    @Override
    public RestResponse<Long> queryOrgIdByUserId(Long userId) {
        // A user may map to several customers, and only the first one's org id is returned. An
        // empty list gives null data, so the service must return a list and not null.
        List<CustomerRespDto> customers = customerQueryService.queryCustomerByUserId(userId);
        return new RestResponse<>(customers.isEmpty() ? null : customers.get(0).getOrgInfoId());
    }

    @Override
    public RestResponse<Long> queryCurrentUserOrgId() {
        return queryOrgIdByUserId(context.userId());
    }

    @Override
    public RestResponse<CustomerRespDto> queryOneByOrgId(Long orgId) {
        return new RestResponse<>(customerQueryService.queryByOrgInfoId(orgId));
    }
}
