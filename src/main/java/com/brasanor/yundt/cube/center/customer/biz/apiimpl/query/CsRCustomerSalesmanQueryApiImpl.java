/*
 * Read-side API for customer–salesman relations. The request DTO goes unchanged to the salesman
 * service, and the returned list becomes the response data.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.RCustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CsRCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.api.query.ICsRCustomerSalesmanQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.ICsRCustomerSalesmanService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户与业务员关系变更服务实现类
 * </p>
 *
 */
@Service
public class CsRCustomerSalesmanQueryApiImpl implements ICsRCustomerSalesmanQueryApi {
    @Resource
    private ICsRCustomerSalesmanService csRCustomerSalesmanService;


    @Override
    public RestResponse<List<RCustomerSalesmanRespDto>> queryCustomerSalesman(CsRCustomerSalesmanReqDto csRCustomerSalesmanReqDto) {
        // The list is passed on as returned. No filtering, sorting or paging happens at this
        // layer, so any limits come from the service query.
        List<RCustomerSalesmanRespDto> data = csRCustomerSalesmanService.queryCustomerSalesman(csRCustomerSalesmanReqDto);
        return new RestResponse<>(data);
    }
}
