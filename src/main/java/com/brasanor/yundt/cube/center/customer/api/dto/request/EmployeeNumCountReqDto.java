/*
 * Asks, within one merchant, how many customers each listed guide is bound to.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "EmployeeNumCountReqDto", description = "导购员绑定客户数量查询")
public class EmployeeNumCountReqDto {

    @ApiModelProperty(name = "employeeIds", value = "导购员id")
    private List<Long> employeeIds;

    @ApiModelProperty(name = "merchantId", value = "组织id")
    private Long merchantId;
}
