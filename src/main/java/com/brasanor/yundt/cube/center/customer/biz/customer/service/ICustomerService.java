package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;

/**
 * 客户服务
 */
public interface ICustomerService {

    /** 按ID查询有效客户，没有时为 null */
    CustomerRespDto queryById(Long id);
}
