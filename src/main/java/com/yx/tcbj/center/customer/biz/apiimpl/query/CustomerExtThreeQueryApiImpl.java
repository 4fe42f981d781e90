/*
 * Exposes paged and list queries of customers and organizations under an explicit bean name. Every
 * method forwards its filter and paging arguments to the third extension service. Each then wraps
 * that service's PageInfo or list as the response payload without changing it.
 */
package com.yx.tcbj.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.OrgInfoRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtReqTemporaryDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.api.query.ICustomerExtThreeQueryApi;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("customerExtThreeQueryApi")
public class CustomerExtThreeQueryApiImpl implements ICustomerExtThreeQueryApi {

    @Resource
    private ICustomerExtThreeService customerExtThreeService;

    @Override
    public RestResponse<PageInfo<CustomerExtRespDto>> queryByPageExport(CustomerSearchExtReqTemporaryDto searchReqDto) {
        // The export query takes its paging settings from the search DTO rather than from separate
        // arguments.
        return new RestResponse<>(customerExtThreeService.queryByPageExport(searchReqDto));
    }

    @Override
    public RestResponse<PageInfo<CustomerExtRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // This overload takes the filter as a string and returns CustomerExtRespDto pages.
        return new RestResponse<>(customerExtThreeService.queryByPage(filter, pageNum, pageSize));
    }

    @Override
    public RestResponse<PageInfo<CustomerRespDto>> queryByPage(CustomerSearchExtThreeReqDto customerSearchReqDto, Integer pageNum, Integer pageSize) {
        // This overload takes a typed search DTO and returns pages of CustomerRespDto instead.
        return new RestResponse<>(customerExtThreeService.queryByPage(customerSearchReqDto, pageNum, pageSize));
    }

    @Override
    public RestResponse<PageInfo<OrgInfoRespDto>> queryOrgInfoPageByUserId(Long userId,String orgName, Integer pageNum,
                                                                       Integer pageSize) {
        // This forwards to the service method queryOrgInfoPageByUserIdNew, not to one with the
        // same name as this method, passing the user id, name filter and paging values.
        return new RestResponse<>(customerExtThreeService.queryOrgInfoPageByUserIdNew(userId,orgName, pageNum, pageSize));
    }

    @Override
    public RestResponse<List<CustomerExtRespDto>> queryByCodeList(List<String> codeList) {
        // The customer codes are passed as given, and the service's list is returned.
        return new RestResponse<>(customerExtThreeService.queryByCodeList(codeList));
    }
}
