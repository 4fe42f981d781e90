package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.RCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerSalesmanRespDto;

/**
 * <p>
 * 客户业务员表 接口
 * </p>
 *
 */
public interface ICustomerSalesmanExtService {

    /**
     * 根据Id查询业务员信息
     * @param id
     * @return
     */
    CustomerSalesmanRespDto queryById(Long id);


    /**
     * 根据客户Id查询业务员
     * @param partyId
     * @return
     */
    RCustomerSalesmanReqDto queryByCustomerId(Long partyId);


    /**
     * 根据业务员员工号查询业务员信息
     * @param salesmanNo
     * @return
     */
    CustomerSalesmanRespDto queryByEmpNo(String salesmanNo);

}
