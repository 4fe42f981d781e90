package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;

/**
 * 客户服务
 */
public interface ICustomerService {

    /** The live customer with the id, null when none. */
    CustomerRespDto queryById(Long id);
}
