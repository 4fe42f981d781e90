/*
 * Declares the read side of the customer sales-region routes and shares the /v1/customerAreaExt
 * base path with the write interface. Its one endpoint takes a body list of customer ids and
 * answers with each customer's areas, keyed by customer id.
 */
package com.yx.tcbj.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;
import java.util.Map;

/**
 * 客户经销（销售）区域查询服务
 */
@RequestMapping("/v1/customerAreaExt")
@ResponseBody
public interface ICustomerAreaQueryExtApi {

    @PostMapping("/getCustomerAreaByCustomerIdMap")
    RestResponse<Map<Long, List<CustomerAreaRespDto>>> getCustomerAreaByCustomerIdMap(@RequestBody List<Long> customerIdList);
}
