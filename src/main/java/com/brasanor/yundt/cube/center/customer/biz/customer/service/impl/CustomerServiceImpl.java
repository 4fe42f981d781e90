/*
 * Looks up one customer by primary key and converts the entity into a response DTO.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service.impl;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import org.springframework.stereotype.Service;

import javax.annotation.Resource;

@Service
public class CustomerServiceImpl implements ICustomerService {

    @Resource
    private CustomerDas customerDas;

    @Override
    public CustomerRespDto queryById(Long id) {
        CustomerEo customerEo = customerDas.selectByPrimaryKey(id);
        // An unknown id returns null rather than an empty DTO, so callers must check for null.
        if (customerEo == null) {
            return null;
        }
        CustomerRespDto respDto = new CustomerRespDto();
        DtoHelper.eo2Dto(customerEo, respDto);
        return respDto;
    }
}
