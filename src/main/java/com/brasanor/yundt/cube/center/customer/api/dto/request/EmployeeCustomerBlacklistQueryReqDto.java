/*
 * Blacklist query between shopping guides and customers, filtered by guide, customer and merchant
 * id; its fields are the same as those of EmployeeCustomerQueryReqDto.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "EmployeeCustomerBlacklistQueryReqDto", description = "导购员与客户黑名单查询")
public class EmployeeCustomerBlacklistQueryReqDto {

    @ApiModelProperty(name = "employeeId", value = "导购员id")
    private Long employeeId;

    @ApiModelProperty(name = "customerId", value = "客户id")
    private Long customerId;

    @ApiModelProperty(name = "merchantId", value = "组织id")
    private Long merchantId;
}
