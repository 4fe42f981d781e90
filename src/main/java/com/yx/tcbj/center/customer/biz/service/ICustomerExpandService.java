/*
 * Declares two separate customer operations: auditing one customer, with the outcome returned as
 * an AuditOperationResultDto, and deleting and rewriting address records from an AddressExtReqDto.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.AuditOperationResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAuditReqDto;
import com.yx.tcbj.center.customer.api.dto.request.AddressExtReqDto;

public interface ICustomerExpandService {

    //审核单个客户
    AuditOperationResultDto auditCustomer(CustomerAuditReqDto reqDto);

    /**
     * 根据组织ID批量更新客户地址信息
     * @param addressExtReqDto
     */
    void deleteAndUpdateAddress(AddressExtReqDto addressExtReqDto);
}
