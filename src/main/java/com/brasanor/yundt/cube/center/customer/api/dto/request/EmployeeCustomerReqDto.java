/*
 * One stored guide-to-customer visibility row with its key, merchant, tenant and instance; the add
 * request carries a list of customer ids in place of customerId.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "EmployeeCustomerReqDto", description = "导购员与可见客户绑定")
public class EmployeeCustomerReqDto {

    @ApiModelProperty(name = "id", value = "主键")
    private Long id;

    @ApiModelProperty(name = "employeeId", value = "导购员id")
    private Long employeeId;

    @ApiModelProperty(name = "customerId", value = "客户id")
    private Long customerId;

    @ApiModelProperty(name = "merchantId", value = "组织id")
    private Long merchantId;

    @ApiModelProperty(name = "instanceId", value = "实例id")
    private Long instanceId;

    @ApiModelProperty(name = "tenantId", value = "租户id")
    private Long tenantId;
}
