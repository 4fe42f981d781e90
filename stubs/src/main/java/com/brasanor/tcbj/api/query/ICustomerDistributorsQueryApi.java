// Stand-in for the tcbj service's distributor queries: customers, customer stores and insider check relations.
package com.brasanor.tcbj.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.dto.request.CustomerStoreReqDto;
import com.brasanor.tcbj.api.dto.request.ValidInsiderCheckRelReqDto;
import com.brasanor.tcbj.api.dto.response.CustomerStoreResponseDto;
import com.brasanor.tcbj.api.dto.response.ValidInsiderCheckRelRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;

import java.util.List;

public interface ICustomerDistributorsQueryApi {

    RestResponse<List<CustomerRespDto>> queryCustomerList(CustomerExtReqDto reqDto);

    RestResponse<CustomerRespDto> queryCustomerByDistributionCode(String distributionCode);

    RestResponse<List<CustomerStoreResponseDto>> queryCustomerStoreByPost(CustomerStoreReqDto reqDto);

    RestResponse<List<ValidInsiderCheckRelRespDto>> queryValidInsiderCheckRel(ValidInsiderCheckRelReqDto reqDto);
}
