/*
 * Declares customer create, update and company-info update on the base CustomerReqDto, not the
 * CustomerReqExtDto used by ICustomerExtThreeService.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;

public interface ICustomerExtTwoService {

    public CustomerAddResultDto add(CustomerReqDto customerReqDto);

    public void update(CustomerReqDto customerReqDto);

    public void updateNewCompanyInfo(CompanyInfoDto dto);
}
