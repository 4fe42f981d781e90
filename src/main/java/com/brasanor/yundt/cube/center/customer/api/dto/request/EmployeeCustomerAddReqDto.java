/*
 * Binds one shopping guide to many visible customers within a merchant; EmployeeCustomerReqDto is
 * the one-customer row form, with id, tenant and instance.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "EmployeeCustomerAddReqDto", description = "导购员与可见客户绑定")
public class EmployeeCustomerAddReqDto {

    @ApiModelProperty(name = "employeeId", value = "导购员id")
    private Long employeeId;

    @ApiModelProperty(name = "merchantId", value = "组织id")
    private Long merchantId;

    @ApiModelProperty(name = "customerIds", value = "可见客户id")
    private List<Long> customerIds;
}
