package com.yx.tcbj.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.RCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerSalesmanRespDto;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户业务员查询服务
 */
@RequestMapping("/v1/customerSalesman")
@ResponseBody
public interface ICustomerSalesmanExtQueryApi {

    /** 客户的业务员关系 */
    @GetMapping("/queryByCustomerId")
    RestResponse<RCustomerSalesmanReqDto> queryByCustomerId(@RequestParam("customerId") Long customerId);

    /** 员工号对应的业务员 */
    @GetMapping("/queryByEmpNo")
    RestResponse<CustomerSalesmanRespDto> queryByEmpNo(@RequestParam("empNo") String empNo);
}
