/*
 * Spring MVC contract for reading customer-salesman links under /v1/csRCustomerSalesman;
 * @ResponseBody makes the RestResponse wrapper the serialized reply body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.RCustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CsRCustomerSalesmanReqDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 客户、业务员关联关系查询服务
 */
@RequestMapping("/v1/csRCustomerSalesman")
@ResponseBody
public interface ICsRCustomerSalesmanQueryApi {

    @PostMapping("/queryCustomerSalesman")
    RestResponse<List<RCustomerSalesmanRespDto>> queryCustomerSalesman(@RequestBody CsRCustomerSalesmanReqDto csRCustomerSalesmanReqDto);
}
