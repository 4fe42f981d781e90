/*
 * One row of a per-employee count, pairing an employee id with how many customers are bound to it,
 * as returned by queryCountByEmployeeId.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "EmployeeNumCountRespDto", description = "导购员绑定客户数量")
public class EmployeeNumCountRespDto {

    @ApiModelProperty(name = "employeeId", value = "导购员id")
    private Long employeeId;

    @ApiModelProperty(name = "num", value = "绑定客户数")
    private Integer num;
}
