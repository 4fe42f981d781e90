/*
 * Exposes syncing of store data to customers, lookup of customers by social credit number, and
 * updates to an organization's address, all through the credit sync service. Most methods pass
 * their request straight through. Two of them reshape input first: the credit lookup converts a
 * type code to an enum, and the address update turns a string id into a DTO.
 */
package com.yx.tcbj.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.yx.tcbj.center.customer.api.ICustomerSyncCreditApi;
import com.yx.tcbj.center.customer.api.dto.request.FindCustomerByCreditReqDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerSyncCreditService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @description: 同步店铺的信用代码到客户
 *
 */
@Service
public class CustomerSyncCreditApiImpl implements ICustomerSyncCreditApi {

    @Resource
    private ICustomerSyncCreditService customerSyncCreditService;

    @Override
    public RestResponse<List<CustomerRespDto>> syncStoreState2Customer(StoreReqDto reqDto) {
        // The list of customers returned by the service is passed back as the payload.
        return new RestResponse<>(customerSyncCreditService.syncStoreState2Customer(reqDto));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> syncStoreNewCredit2Customer(StoreReqDto reqDto) {
        return new RestResponse<>(customerSyncCreditService.syncStoreNewCredit2Customer(reqDto));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> findCustomerByCredit(FindCustomerByCreditReqDto reqDto) {
        // The request is split into a credit number and a customer type enum looked up by code;
        // what an unknown or null code becomes is decided by CustomerTypeEnum.getByCode. A null
        // reqDto fails here before the service is reached.
        return new RestResponse<>(customerSyncCreditService.findCustomerByCredit(reqDto.getSocialCreditNum(), CustomerTypeEnum.getByCode(reqDto.getCustomerType())));
    }

    @Override
    public RestResponse<Void> updateOrgAddress(StoreReqDto reqDto, String orgId) {
        // 拼装客户信息
        CustomerRespDto customerRespDto = new CustomerRespDto();
        // Long.valueOf throws NumberFormatException when orgId is null or not a decimal number, so
        // such input fails before the service runs. For example, "123" becomes 123L.
        customerRespDto.setOrgInfoId(Long.valueOf(orgId));
        // Only the organization id is set on the DTO, so the service receives the store request
        // plus that id.
        return new RestResponse<>(customerSyncCreditService.updateOrgAddress(reqDto, customerRespDto));
    }
}
