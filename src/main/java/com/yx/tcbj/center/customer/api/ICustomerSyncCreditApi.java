/*
 * Declares endpoints under /v1/customerSyncCredit that push pharmacy store data into customer
 * records and look customers up by social credit code. The two sync endpoints take a StoreReqDto
 * and answer with a list of CustomerRespDto. updateOrgAddress combines the same store body with a
 * required orgId query parameter.
 */
package com.yx.tcbj.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.yx.tcbj.center.customer.api.dto.request.FindCustomerByCreditReqDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 同步药店的状态、信用代码到客户
 */
@RequestMapping("/v1/customerSyncCredit")
@ResponseBody
public interface ICustomerSyncCreditApi {

    @PostMapping("/syncStoreState2Customer")
    RestResponse<List<CustomerRespDto>> syncStoreState2Customer(@RequestBody StoreReqDto reqDto);

    @PostMapping("/syncStoreNewCredit2Customer")
    RestResponse<List<CustomerRespDto>> syncStoreNewCredit2Customer(@RequestBody StoreReqDto reqDto);

    /**
     * Matches on a social credit number plus a customer type code, both carried in the body rather
     * than as query parameters.
     */
    @PostMapping("/findCustomerByCredit")
    RestResponse<List<CustomerRespDto>> findCustomerByCredit(@RequestBody FindCustomerByCreditReqDto reqDto);

    @PostMapping("/updateOrgAddress")
    RestResponse<Void> updateOrgAddress(@RequestBody StoreReqDto reqDto, @RequestParam("orgId") String orgId);
}
