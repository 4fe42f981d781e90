/*
 * Query for guide-customer links, filtered by guide id, customer id and merchant id.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "EmployeeCustomerQueryReqDto", description = "导购员关联客户查询")
public class EmployeeCustomerQueryReqDto {

    @ApiModelProperty(name = "employeeId", value = "导购员id")
    private Long employeeId;

    @ApiModelProperty(name = "customerId", value = "客户id")
    private Long customerId;

    @ApiModelProperty(name = "merchantId", value = "组织id")
    private Long merchantId;
}
