/*
 * Declares the write and lookup operations for a customer's distribution areas. These are a single
 * add and update, a batch save-or-update of salesperson sales areas, and a lookup that groups
 * areas by customer id.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerAreaExtReqDto;

import java.util.List;
import java.util.Map;

/**
 * Writes take the extended CustomerAreaExtReqDto, while the lookup returns base
 * CustomerAreaRespDto lists keyed by Long customer id.
 */
public interface ICustomerAreaExtService {

    /**
     * 添加客户经销区域
     *
     * @param customerAreaReqDto
     */
    void addCustomerArea(CustomerAreaExtReqDto customerAreaReqDto);

    /**
     * 修改客户经销区域
     *
     * @param customerAreaReqDto
     */
    void updateCustomerArea(CustomerAreaExtReqDto customerAreaReqDto);

    /**
     * 根据客户ID,获取客户经销区域Map
     *
     * @param customerIds
     * @return
     */
    Map<Long, List<CustomerAreaRespDto>> getCustomerAreaByCustomerIdMap(List<Long> customerIds);

    /**
     *  根据客户id保存业务员销售片区
     * @param reqDtoList
     */
    void saveOrUpdateSaleArea(List<CustomerAreaExtReqDto> reqDtoList);

}
