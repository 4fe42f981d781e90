package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;

/**
 * 组织地址服务
 */
public interface IAddressService {

    /** Adds the address and answers its id. */
    Long addAddress(AddressAddReqDto reqDto);

    /** Removes the org's addresses of the type. */
    void removeAddressByOrgInfoIdAndType(Long orgInfoId, Integer addressType);
}
