package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;

/**
 * 组织地址服务
 */
public interface IAddressService {

    /** 新增地址，返回地址ID */
    Long addAddress(AddressAddReqDto reqDto);

    /** 删除组织的该类地址 */
    void removeAddressByOrgInfoIdAndType(Long orgInfoId, Integer addressType);
}
