/*
 * Declares operations that copy store state and credit data from a StoreReqDto onto customer
 * records and look up customers by credit number.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;

import java.util.List;

/**
 * @description 同步信控数据
 */
public interface ICustomerSyncCreditService {

    List<CustomerRespDto> syncStoreState2Customer(StoreReqDto storeReqDto);

    List<CustomerRespDto> syncStoreNewCredit2Customer(StoreReqDto storeReqDto);

    /**
     * Accepts the same CustomerRespDto list type that the two sync methods above return, together
     * with the originating StoreReqDto.
     */
    void syncStoreNewCreditUpdateField(List<CustomerRespDto> customerRespDtos, StoreReqDto storeReqDto);

    /**
     * Declared as java.lang.Void, so callers can only receive null.
     */
    Void updateOrgAddress(StoreReqDto storeReqDto,CustomerRespDto customerRespDto);

    /**
     * Narrows the credit-number match by a CustomerTypeEnum value.
     */
    List<CustomerRespDto> findCustomerByCredit(String creditNum, CustomerTypeEnum customerTypeEnum);
}
